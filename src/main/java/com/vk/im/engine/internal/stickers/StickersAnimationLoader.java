package com.vk.im.engine.internal.stickers;

import android.content.res.Resources;

import com.airbnb.lottie.LottieComposition;
import com.vk.im.engine.models.Sticker;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * <p>
 * Интерфейс для загрузки анимации стикеров.
 * </p>
 */
public interface StickersAnimationLoader {
    /**
     * <p>
     * Метод загружает Lottie-анимацию стикера
     * </p>
     * @param sticker стикер,
     *                анимацию которого мы хотим загрузить
     * @param resources ресурсы
     * @param logError лямбда логирования ошибки
     * @return Observable с анимацией стикера
     */
    Observable<LottieComposition> loadAnimation(Sticker sticker, Resources resources, Function1<? super String, Unit> logError);
}
