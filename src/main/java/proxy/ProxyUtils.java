package proxy;

import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {

    public static <T> T newProxy(@NonNull Class<T> serviceClass, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        ClassLoader classLoader = ProxyUtils.class.getClassLoader();
        Object proxy = Proxy.newProxyInstance(classLoader, new Class[]{serviceClass}, handler);
        return serviceClass.cast(proxy);
    }

    /**
     * 检查开关列表中是否包含指定服务，
     * 或者在 eng/userdebug 构建中是否包含对应的 ':dev' 项
     */
    public static boolean isEnabledOrDev(Collection<String> list, String service) {
        return list.contains(service)
                || isDebugBuild() && list.contains(service + ":dev");
    }

    /**
     * 创建用于代理调用的 InvocationHandler
     */
    public static InvocationHandler createHandler(Object proxyTarget) {
        if (proxyTarget == null) return null;
        return new ProxyInvocationHandler(proxyTarget);
    }

    private static class ProxyInvocationHandler implements InvocationHandler {

        private final Object target;

        public ProxyInvocationHandler(@NonNull Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ClassLoader implClassLoader = target.getClass().getClassLoader();

            try {
                Method implMethod = resolveMethod(method, implClassLoader);
                return implMethod.invoke(target, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                throw cause;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    /**
     * 通过声明类名、方法名及参数类型，在给定的 ClassLoader 中
     * 重新获取方法对象。
     */
    public static Method resolveMethod(Method method, ClassLoader loader) {
        try {
            Class<?> implClass = Class.forName(method.getDeclaringClass().getName(), true, loader);
            Class<?>[] paramTypes = method.getParameterTypes();
            return implClass.getDeclaredMethod(method.getName(), paramTypes);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isDebugBuild() {
        String type = Build.TYPE;
        return "eng".equals(type) || "userdebug".equals(type);
    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
