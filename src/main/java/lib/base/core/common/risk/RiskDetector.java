/*
 * Detects hooking tools in the current process through three calls that must run in order.
 * checkEnvironment sets two flags, analyzeSignals folds them into the Result, and getResult
 * returns that same mutable object, which reads not risky until analyzeSignals runs.
 */
package lib.base.core.common.risk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Looks for hooking frameworks: collects device facts, checks the process environment and sums the
 * signals into a result.
 */
public class RiskDetector {
    /**
     * These flags only ever go from false to true; a later check never clears them.
     */
    private boolean hookClass;
    private boolean hookMaps;
    private final Result result = new Result();

    public static class Result {
        private boolean risky;

        public boolean isRisky() {
            return risky;
        }
    }

    /** Nothing to gather beyond what checkEnvironment reads. */
    public void collectDeviceInfo() {
    }

    public void checkEnvironment() {
        String[] classes = {"de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2"};
        for (String name : classes) {
            try {
                Class.forName(name);
                // Any Throwable, not just ClassNotFoundException, counts as the class being
                // absent.
                hookClass = true;
            } catch (Throwable ignored) {
            }
        }
        File maps = new File("/proc/self/maps");
        if (maps.canRead()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(maps))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line of the process's memory map is matched by substring, and the scan
                    // stops at the first hit; read errors leave hookMaps false.
                    if (line.contains("XposedBridge") || line.contains("frida") || line.contains("substrate")) {
                        hookMaps = true;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** A hook class or a hooking library in the process is risky; test-keys alone is not. */
    public void analyzeSignals() {
        result.risky = hookClass || hookMaps;
    }

    public Result getResult() {
        return result;
    }
}
