/*
 * Delivers each value set on this LiveData at most once. setValue raises a shared pending flag,
 * and every observer is wrapped so it fires only if it is the one to clear that flag. With several
 * observers, only the first to run gets the value. postValue also ends in setValue on the main
 * thread.
 */
package com.obsavel.videoeditor.billing;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 实现LiveData单独事件处理
 * 重写订阅回调和值覆盖监听
 *
 * @param <T> 传递的事件类型
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * One flag serves all observers, so a value is consumed by whichever wrapped observer sees it
     * first.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * 重写可观察方法
     */
    @Override
    @MainThread
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        hasActiveObservers();
        // 回调修改
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // compareAndSet makes the check and the reset one step; a re-delivery to a new or
                // re-activated observer finds the flag false and is dropped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    /**
     * 重写设置值的方法
     */
    @Override
    @MainThread
    public void setValue(@Nullable T value) {
        // Set before super.setValue dispatches to active observers, so the flag is already up when
        // they run.
        pending.set(true);
        super.setValue(value);
    }
}
