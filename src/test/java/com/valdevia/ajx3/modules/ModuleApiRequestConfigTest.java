/*
 * Tests of the "apiRequestConfig" module: the mapping that it reads and replaces, and recovery.
 */
package com.valdevia.ajx3.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleApiRequestConfigTest {
    private ModuleApiRequestConfig module() {
        // Each call builds a new module on the test application.
        return new ModuleApiRequestConfig(RuntimeEnvironment::getApplication);
    }

    @Test
    public void readsTheMappingThatAnotherModuleReplaced() {
        // Written through one instance and read through another, so the test holds only if the
        // mapping lives outside any single module.
        module().updateNativeApiMapping("{\"route\":\"/ws/route\"}");
        assertEquals("{\"route\":\"/ws/route\"}", module().getNativeApiMapping());
    }

    @Test
    public void supportsRecovery() {
        assertTrue(module().isSupportRecovery());
    }
}
