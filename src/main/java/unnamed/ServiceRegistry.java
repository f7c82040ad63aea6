/*
 * The app's service registry: get returns the one instance of the class asked for, made with
 * its no-argument constructor on the first request.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    private ServiceRegistry() {
    }

    public static synchronized <T> T get(Class<T> serviceClass) {
        Object service = sServices.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + serviceClass.getName(), e);
            }
            sServices.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
