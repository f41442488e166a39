/*
 * One startup step: create builds a value, and dependencies names the steps that run first.
 */
package app.startup;

import android.content.Context;

import java.util.List;

public interface Initializer<T> {
    public T create(Context context);
    public List<Class<? extends Initializer<?>>> dependencies();
}
