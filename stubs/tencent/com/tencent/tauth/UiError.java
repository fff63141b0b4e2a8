// Stand-in for the QQ sign-in SDK: the error type of IUiListener.onError; the stand-in's sign-in
// answers onCancel, so none is made. Replaces com.tencent.tauth.UiError.
package com.tencent.tauth;

/**
 * Has no fields, unlike the real errorCode and errorMessage.
 */
public class UiError {
}
