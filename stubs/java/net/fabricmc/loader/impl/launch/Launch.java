// Stand-in for the loaders' launcher: runs the given class (the game's main by default) through the game class loader.
package net.fabricmc.loader.impl.launch;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class Launch {
    private Launch() {}

    public static void main(String[] args) throws Throwable {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        ClassLoader loader = system instanceof GameClassLoader ? system : new GameClassLoader(Launch.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        String main = args.length > 0 ? args[0] : "net.minecraft.client.main.Main";
        String[] rest = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : args;
        try {
            Class.forName(main, true, loader).getMethod("main", String[].class).invoke(null, (Object) rest);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
