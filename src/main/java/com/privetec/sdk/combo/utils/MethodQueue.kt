/*
 * Buffers suspend tasks, then runs or drops them together on the main dispatcher; every list
 * access happens in a launched coroutine under one mutex.
 */
package com.privetec.sdk.combo.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// 缓存任务，按需统一在主线程执行或清空
internal class MethodQueue {
    private val scope = CoroutineScope(Dispatchers.Main)
    private val tasks = mutableListOf<suspend () -> Unit>()
    private val mutex = Mutex() // 用于保护任务列表的访问

    fun enqueue(task: suspend () -> Unit) {
        scope.launch {
            mutex.withLock {
                tasks.add(task)
            }
        }
    }

    fun executeAll() {
        scope.launch {
            mutex.withLock {
                // Each task starts in its own child coroutine and the list is then cleared, so
                // each stored task runs once.
                tasks.forEach { task ->
                    launch {
                        task.invoke()
                    }
                }
                tasks.clear()
            }
        }
    }

    fun removeAll() {
        scope.launch {
            mutex.withLock {
                tasks.clear()
            }
        }
    }
}
