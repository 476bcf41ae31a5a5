package unnamed;

import java.io.Closeable;
import java.io.InputStream;

/**
 * Closeable holder of a {@link DataSource} whose stream can be opened.
 */
public abstract class BaseDataSourceStream implements Closeable {

   public abstract DataSource getDataSource();

   /**
    * Asks getDataSource() again on every call and opens a new stream from it.
    */
   public final InputStream openInputStream() {
      return getDataSource().openStream();
   }

   @Override
   public void close() {
      Util2.closeQuietly(getDataSource());
   }

}
