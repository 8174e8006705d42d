package ru.pelraro.voip2;

/**
 * It has no members and does not extend Throwable, so it cannot be thrown or caught.
 */
public class VoipException2 {

}
