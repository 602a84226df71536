/*
 * Abstract base for a read-only delegated property over R and V, with a nested lifecycle observer
 * that reacts to the owner's ON_DESTROY event. The observer does no work inside the callback; it
 * posts a task to a handler on the main looper. That task reads the observer's property field
 * through the static accessor getProperty.
 */
package androidx.appcompat.property;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.properties.ReadOnlyProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class LifecycleViewBindingProperty<R, V> implements ReadOnlyProperty {

    private static final class ClearOnDestroyLifecycleObserver implements LifecycleObserver {
        @Deprecated
        public static final Companion COMPANION = new Companion(null);
        /**
         * One static handler on the main looper is shared by every observer instance, so posted
         * tasks run on the main thread after the current lifecycle callback returns.
         */
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());
        private LifecycleViewBindingProperty<?, ?> property;

        // Static accessor used by the runnable posted from onDestroy
        public static final LifecycleViewBindingProperty getProperty(ClearOnDestroyLifecycleObserver observer) {
            return observer.property;
        }

        private static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public final void onDestroy(LifecycleOwner owner) {
            // A null owner fails this check with an exception before anything is posted.
            Intrinsics.checkParameterIsNotNull(owner, "owner");
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    ClearOnDestroyLifecycleObserver.getProperty(ClearOnDestroyLifecycleObserver.this);
                    throw null;
                }
            });
        }
    }
}
