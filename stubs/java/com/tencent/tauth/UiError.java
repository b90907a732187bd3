/* Stand-in for the QQ SDK UiError class: the error a QQ call reports to IUiListener.onError (never made here). */
package com.tencent.tauth;

/**
 * Empty here, unlike the QQ SDK's UiError, which carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
