package com.valreria.doctor;

/**
 * The test JVM's system class loader. It hides android.os.Build from code that asks the system
 * class loader for it (RxJava does, to tell whether it runs on Android): the copy there is not
 * Robolectric's and cannot be initialised, while Robolectric's own copy serves the app.
 */
public class HostClassLoader extends ClassLoader {

    public HostClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (name.startsWith("android.os.Build")) {
            throw new ClassNotFoundException(name);
        }
        return super.loadClass(name, resolve);
    }
}
