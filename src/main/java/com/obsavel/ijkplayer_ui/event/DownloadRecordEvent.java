/*
 * An empty final class with no fields or methods, so an instance carries only its type.
 */
package com.obsavel.ijkplayer_ui.event;

public final class DownloadRecordEvent {
}
