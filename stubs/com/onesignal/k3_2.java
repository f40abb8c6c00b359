// Stand-in for a push service SDK's class, which AdManager's notifier holds; not rebuilt.
package com.onesignal;

public class k3_2 {
}
