/** Replacement for Media3's DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier. */
package unnamed;

import java.lang.reflect.Constructor;

public interface ExtractorConstructorSupplier {
    Constructor getFlacExtractorConstructor() throws ReflectiveOperationException;
}
