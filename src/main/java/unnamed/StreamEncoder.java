/*
 * Copies an InputStream into a file through a 64 KiB byte array borrowed from the ArrayPool. The
 * result is true only when the stream reached end of input and the file closed without an
 * IOException. The array goes back to the pool on every path.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamEncoder implements Encoder<InputStream> {
   public final ArrayPool arrayPool;

   public StreamEncoder(ArrayPool arrayPool) {
      this.arrayPool = arrayPool;
   }

   @Override
   public boolean encode(InputStream data, File file, EncodeOptions options) {
      String tag = H1e7ab8b2._se_v1("").intern();
      boolean success = false;
      byte[] buffer = this.arrayPool.get(65536, byte[].class);
      OutputStream os = null;

      try {
         os = new FileOutputStream(file);

         while (true) {
            int read;
            if ((read = data.read(buffer)) == -1) {
               // Success is set only after this close returns. A failure while closing therefore
               // yields false. The second close in finally has no effect on an already closed
               // stream.
               os.close();

               success = true;
               break;
            }

            os.write(buffer, 0, read);
         }
      } catch (IOException e) {
         // An IOException is only logged, and only when debug logging is enabled for the tag; the
         // caller just sees false.
         if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, H1e7ab8b2._se_v1("").intern(), e);
         }
      } finally {
         if (os != null) {
            try {
               os.close();
            } catch (IOException ignored) {
            }
         }

         // Returned in finally so that a failed copy doesn't leak the array. The buffer must not
         // be touched after this point.
         this.arrayPool.put(buffer);
      }

      return success;
   }
}
