/*
 * Returns a ConfigSnapshot from a supplier chain: a ResourceResolver wrapped in a
 * MemoizingSupplier, then passed through SupplierUtils.memoize.
 */
package app.support;

public final class ValueSupplierHolder implements ValueSupplier {
    /**
     * Shared instance; its constructor builds the chain once.
     */
    public static final ValueSupplierHolder INSTANCE = new ValueSupplierHolder();
    public final ValueSupplier<ConfigSnapshot> supplier;

    public ValueSupplierHolder() {
        ResourceResolver config = new ResourceResolver();
        MemoizingSupplier instanceSupplier = new MemoizingSupplier<>(config);
        this.supplier = SupplierUtils.memoize(instanceSupplier);
    }

    @Override
    public final Object get() {
        return (ConfigSnapshot) this.supplier.get();
    }
}
