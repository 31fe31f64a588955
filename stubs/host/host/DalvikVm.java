// Stand-in for the device's VM name: Retrofit delivers callbacks on the main looper only on a VM named
// "Dalvik", so its Platform is set up under that name in each Robolectric sandbox (then the name is restored).
package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class DalvikVm implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String name = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, DalvikVm.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", name);
        }
    }
}
