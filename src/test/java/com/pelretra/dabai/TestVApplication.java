package com.pelretra.dabai;

import com.pelretra.standin.StandInBackend;

import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * VApplication as Robolectric creates it for the manifest: first what a phone supplies, a process
 * named after the package (a helper process, one per JVM, whose pid Process.myPid() reports),
 * Retrofit's main-thread callbacks, and the stand-in backend, which every request reaches through
 * the proxy setting.
 */
public class TestVApplication extends VApplication {

    @Override
    public void onCreate() {
        try {
            // Set before super.onCreate, so the app finds its own process by name from the start.
            ShadowProcess.setPid(processNamedAfterPackage());
            // Retrofit answers enqueued calls on the main thread where it finds "Dalvik"; it looks
            // when its Platform class loads, before the app builds a client in this sandbox.
            String vm = System.getProperty("java.vm.name");
            // Set only while Platform loads and restored in finally, so the rest of the JVM still
            // sees its real VM name.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            // Started before super.onCreate, so the app's first requests find it.
            StandInBackend.start();
            // A new process has none of the lock page's listeners an earlier test's app left in the sandbox.
            com.pelretra.dabai.devices.nblock.model.NBLockRecordsUtils.setDeviceList2ActivityListener(null);
            com.pelretra.dabai.devices.nblock.NBLockRecordsFragment.setNBLockRecordsInterface(null);
        } catch (IOException | InterruptedException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** The helper lives as long as the JVM, which holds its input open; sandboxes share it by a system property. */
    private static synchronized int processNamedAfterPackage() throws IOException, InterruptedException {
        // System properties are JVM-wide, so every sandbox's application finds the same helper.
        String key = "com.pelretra.lfdx.pid";
        if (System.getProperty(key) == null) {
            // exec -a names the process; cat waits on the input the JVM holds open, so it lives
            // until the JVM ends.
            Process helper = new ProcessBuilder("bash", "-c", "exec -a com.pelretra.lfdx cat").start();
            // cmdline holds NUL-terminated arguments. Until the exec is done it still shows
            // bash's, so this polls.
            while (!"com.pelretra.lfdx\0".equals(cmdline(helper.pid()))) {
                if (!helper.isAlive()) {
                    throw new IOException("the helper process ended");
                }
                Thread.sleep(5);
            }
            System.setProperty(key, String.valueOf(helper.pid()));
        }
        return Integer.parseInt(System.getProperty(key));
    }

    private static String cmdline(long pid) throws IOException {
        try {
            return new String(Files.readAllBytes(Paths.get("/proc/" + pid + "/cmdline")), StandardCharsets.UTF_8);
        } catch (java.nio.file.NoSuchFileException e) {
            // No /proc entry yet reads as an empty string, and the poll goes on.
            return "";
        }
    }
}
