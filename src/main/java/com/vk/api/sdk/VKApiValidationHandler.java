package com.vk.api.sdk;

/**
 * Asks the user what an API error needs before the call can be repeated: a captcha answer, a
 * validation of the account in a web page, or a confirmation.
 */
public interface VKApiValidationHandler {
    void handleCaptcha(String captchaImgUrl, VKApiValidationHandler$a<String> listener);

    void handleValidation(String token, VKApiValidationHandler$a<VKApiValidationHandler$b> listener);

    void handleConfirm(String token, VKApiValidationHandler$a<Boolean> listener);
}
