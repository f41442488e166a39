/*
 * Builds a FrameworkOpenHelper from four values of the given configuration, passed through in the
 * order a, b, c, d.
 */
package app.sqlite;

/**
 * Creates a framework based implementation.
 */
public final class FrameworkOpenHelperFactory implements m2.b_2.c_2 {
    @Override
    public m2.b_2 create(m2.b_2.b_3 configuration) {
        return new FrameworkOpenHelper(configuration.a, configuration.b,
                configuration.c, configuration.d);
    }
}
