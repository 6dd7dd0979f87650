/*
 * Static forwarders that pass their arguments unchanged to a BorderedTextView's auto-size and
 * justification setters or to the NotificationChannel constructor, so callers reach these platform
 * calls through one class; noOp does nothing.
 */
package com.brirero.hofmann.common;

import android.app.NotificationChannel;
import com.brirero.hofmann.modules.text_editor.BorderedTextView;

// Java API call redirects

public final class ApiCallRedirects {
  public static void setAutoSizeTextTypeUniformWithConfiguration(BorderedTextView view, int p0, int p1, int p2, int p3) {
    view.setAutoSizeTextTypeUniformWithConfiguration(p0, p1, p2, p3);
  }
  public static void setJustificationMode(BorderedTextView view, int mode) {
    view.setJustificationMode(mode);
  }
  public static void noOp() {  }
  public static NotificationChannel createNotificationChannel(String p0, CharSequence p1, int p2) {
    return new NotificationChannel(p0, p1, p2);
  }
}
