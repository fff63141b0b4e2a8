// Replacement for net.tsz.afinal (FinalActivity), written for this project from its callers only.
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;

/**
 * An Activity that, once its content is set, binds every @ViewInject field of its class
 * hierarchy to the view with that id and hooks the named click and item-click methods.
 */
public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this, getWindow().getDecorView());
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this, getWindow().getDecorView());
	}

	/**
	 * Binds the @ViewInject fields of injectedSource (and its superclasses) to the views found
	 * under sourceView; the click methods are looked up on injectedSource when the view is clicked.
	 */
	public static void initInjectedView(Object injectedSource, View sourceView) {
		// Unlike afinal, which reads only the fields declared by the object's own class and skips
		// any that are already non-null, this walks every superclass and reassigns each field, so
		// a second setContentView binds them all again.
		for (Class<?> c = injectedSource.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = sourceView.findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(injectedSource, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("cannot set field " + field, e);
				}
				if (view == null) {
					continue;
				}
				if (inject.click().length() > 0) {
					final Object target = injectedSource;
					final String name = inject.click();
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invoke(findMethod(target, name, View.class), target, v);
						}
					});
				}
				if (inject.itemClick().length() > 0) {
					final Object target = injectedSource;
					final String name = inject.itemClick();
					((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							invoke(findMethod(target, name, AdapterView.class, View.class, int.class, long.class),
									target, parent, v, position, id);
						}
					});
				}
			}
		}
	}

	private static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		throw new IllegalStateException("no method " + name + " on " + target.getClass().getName());
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
