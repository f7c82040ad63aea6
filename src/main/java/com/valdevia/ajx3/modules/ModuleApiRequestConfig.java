/*
 * Exposes a script-callable module named "apiRequestConfig" with three methods. Two of them read
 * and replace a JSON mapping string held by the NativeApiManager instance that ServiceRegistry.get
 * returns, and the third reports that recovery is supported.
 */
package com.valdevia.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.NativeApiManager;
import unnamed.ServiceRegistry;

@AjxModule("apiRequestConfig")
public class ModuleApiRequestConfig extends AbstractModule {
    public static final String MODULE_NAME = "apiRequestConfig";

    public ModuleApiRequestConfig(IAjxContext context) {
        super(context);
    }

    @AjxMethod(value = "getNativeApiMapping", invokeMode = "sync")
    public String getNativeApiMapping() {
        // The NativeApiManager instance is looked up afresh on every call rather than cached in a
        // field, and updateNativeApiMapping does the same lookup.
        NativeApiManager nativeApiManager = ServiceRegistry.get(NativeApiManager.class);
        return nativeApiManager.getMapping();
    }

    @AjxMethod("updateNativeApiMapping")
    public void updateNativeApiMapping(String jsonContent) {
        NativeApiManager nativeApiManager = ServiceRegistry.get(NativeApiManager.class);
        // The JSON text is handed over unparsed, and nothing is returned to the script.
        nativeApiManager.setMapping(jsonContent);
    }
    /**
     * 查询本模块是否支持恢复
     */
    @AjxMethod(value = "isSupportRecovery", invokeMode = "sync")
    public boolean isSupportRecovery() {
        // The answer is constant and does not depend on any state.
        return true;
    }
}
