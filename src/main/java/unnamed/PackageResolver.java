package unnamed;

/** Finds a package by name through a class loader. */
public interface PackageResolver {
    Package findPackage(ClassLoader classLoader, String packageName);
}
