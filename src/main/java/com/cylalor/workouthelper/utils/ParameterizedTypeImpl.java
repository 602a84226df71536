/*
 * Describes the generic type List<clz> at runtime so reflection-based code such as Gson can build
 * lists whose element class is chosen dynamically. For example, new
 * ParameterizedTypeImpl(Foo.class) stands for List<Foo>.
 */
package com.cylalor.workouthelper.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public final class ParameterizedTypeImpl implements ParameterizedType {

    private final Class<?> rawClass;

    public ParameterizedTypeImpl(Class<?> clz) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clz, "clz");
        this.rawClass = clz;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{this.rawClass};
    }

    @Override
    public Type getOwnerType() {
        // List is a top-level type, so there is no enclosing owner type.
        return null;
    }

    @Override
    public Type getRawType() {
        return List.class;
    }
}
