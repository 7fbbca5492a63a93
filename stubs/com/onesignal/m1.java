// Stands in for OneSignal's system-condition controller, which watches the app's fragments.
package com.onesignal;

public class m1 {
}
