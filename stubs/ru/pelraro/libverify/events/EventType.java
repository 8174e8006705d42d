package ru.pelraro.libverify.events;

/**
 * Stand-in for the verification library's event types (the library is outside code, not rebuilt
 * here): the ones its code sends.
 */
public enum EventType {
    PhoneChecker_New_Check_Started, Sms_Retriever_Initialized, Sms_Retriever_Failure, Sms_Retriever_Timeout
}
