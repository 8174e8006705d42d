package com.vk.im.engine.internal.server_events_manager;

import com.vk.im.engine.ImEnvironment;

/**
 * Общий интерфейс для задач обработки серверных событий.
 */
public interface ServerEventTask {

    /**
     * Применение изменений хранилища.
     * @param info аккумулирует изменения для отправки событий слушателям
     */
    void apply(ImEnvironment env, Info info);

    /**
     * Применение изменений хранилища.
     * @param requiredInfo аккумулирует изменения для отправки событий слушателям
     */
    void apply(ImEnvironment env, RequiredInfo requiredInfo);

    /**
     * Применение изменений.
     * @param changes аккумулирует изменения id'шников и счетчиков
     */
    void apply(ImEnvironment env, Changes changes);
}
