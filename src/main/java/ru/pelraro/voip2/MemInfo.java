/*
 * Measures device memory once, when the object is built, and stores available and total sizes in
 * whole megabytes in two package-visible fields. On Jelly Bean and later it reads them from the
 * activity manager. Earlier platforms parse the kilobyte figures in /proc/meminfo and count cached
 * memory as available. If reading fails, the fields keep whatever was set so far, which is zero by
 * default.
 */
package ru.pelraro.voip2;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

class MemInfo {
    private final Context _context;
    /**
     * Free plus reclaimable memory in MB; it stays zero when nothing could be read.
     */
    int availMemMB;
    int totalMemMB;
    /**
     * Bytes per megabyte, 2^20, so 3221225472 bytes of availMem become 3072 MB.
     */
    private static long MEGABYTE = 1048576L;

    MemInfo(Context context) {
        _context = context;
        // Runs the measurement at once, so the fields are filled before the constructor returns
        // and are never refreshed.
        readMemInfo();
    }

    private void readMemInfo() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            android.app.ActivityManager.MemoryInfo mem = new android.app.ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);
            // Without the service, the MemoryInfo keeps its zero defaults and both sizes come out
            // as 0.
            if (am != null) {
                am.getMemoryInfo(mem);
            }
            availMemMB = (int) (mem.availMem / MEGABYTE);
            totalMemMB = (int) (mem.totalMem / MEGABYTE);
        } else {
            int minCacheMem = 0;

            FileInputStream fis = null;
            try {
                fis = new FileInputStream("/proc/meminfo");
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);

                do {
                    String line = br.readLine();
                    if (line == null)
                        break;
                    // Keeps only the digits, so "MemTotal:  2048000 kB" yields "2048000", and
                    // dividing by 1024 gives 2000 MB.
                    String digits = line.replaceAll("[^0-9]", "");
                    if (digits.length() > 0) {
                        int val = (int) (Long.valueOf(digits) / 1024L);
                        // Each line fills at most one field, checked in the order total, free,
                        // cached.
                        if (line.contains("MemTotal"))
                            totalMemMB = val;
                        else if (line.contains("MemFree"))
                            availMemMB = val;
                        else if (line.contains("Cached"))
                            minCacheMem = val;

                        // Stops reading once all three values are positive; while any of them is
                        // still zero, the loop goes on to the end of the file.
                        if (availMemMB > 0 && totalMemMB > 0 && minCacheMem > 0)
                            break;
                    }
                } while (true);

                // Cached pages count as available, so 300 MB free plus 500 MB cached gives 800.
                // This step is skipped when the read throws.
                availMemMB += minCacheMem;
            } catch (Exception e) {
                //never mind, there are no guarantees
            } finally {
                if (fis != null) try {
                    fis.close();
                } catch (Exception e) {/*ignored*/}
            }
        }
    }
}
