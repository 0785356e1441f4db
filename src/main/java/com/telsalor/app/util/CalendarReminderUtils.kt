/*
 * Writes reminders into the system calendar provider and checks for ones already written, and also
 * holds shared date formatters. addCalendarEvent first looks up a calendar with queryCalendarId.
 * Only when none exists does it create this app's own local account through addCalendarAccount and
 * query again. It then inserts an event and, if that insert returns a row, a reminder row tied to
 * the new event id. hasCalendarEvent rebuilds the same ten-minute window so it can spot an event
 * made earlier from the same inputs. Calendars holds the provider URIs and the account fields used
 * when creating the calendar.
 */
package com.telsalor.app.util

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object CalendarReminderUtils {
  /**
   * No Locale or TimeZone is set on these patterns, so their output follows the device defaults.
   */
  private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
  val dateOnlyFormat = SimpleDateFormat("yyyy-MM-dd")
  val timeOnlyFormat = SimpleDateFormat("HH:mm:ss")

  // 添加日历账户，成功返回账户的id，失败返回-1
  private fun addCalendarAccount(context: Context?): Long {
    val timeZone = TimeZone.getDefault()
    val value = ContentValues()
    value.put(CalendarContract.Calendars.NAME, Calendars.CALENDARS_NAME)
    value.put(CalendarContract.Calendars.ACCOUNT_NAME, Calendars.CALENDARS_ACCOUNT_NAME)
    value.put(CalendarContract.Calendars.ACCOUNT_TYPE, Calendars.CALENDARS_ACCOUNT_TYPE)
    value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, Calendars.CALENDARS_DISPLAY_NAME)
    value.put(CalendarContract.Calendars.VISIBLE, 1)
    value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
    value.put(
      CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
      CalendarContract.Calendars.CAL_ACCESS_OWNER
    )
    value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
    value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
    value.put(CalendarContract.Calendars.OWNER_ACCOUNT, Calendars.CALENDARS_ACCOUNT_NAME)
    value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
    var calendarUri = Uri.parse(Calendars.CALENDAR_URL)
    calendarUri = calendarUri.buildUpon()
      .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
      .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, Calendars.CALENDARS_ACCOUNT_NAME)
      .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, Calendars.CALENDARS_ACCOUNT_TYPE)
      .build()
    val result: Uri? = context?.contentResolver?.insert(calendarUri, value)
    return if (result == null) -1 else ContentUris.parseId(result)
  }

  /**
   * The event ends at reminderTime and starts ten minutes earlier; for example, reminderTime
   * 1,000,000 ms gives DTSTART 400,000 and DTEND 1,000,000. Nothing is written when no calendar
   * can be found or created, and a null context turns each insert into a no-op.
   */
  fun addCalendarEvent(
    context: Context?,
    title: String?,
    description: String?,
    reminderTime: Long,
    previousDate: Int
  ) {
    var calId: Int = queryCalendarId(context)
    if (calId < 0) { // 获取日历账户的id
      // 没有日历账户，创建一个日历账户，然后再查询出来
      calId = if (addCalendarAccount(context) >= 0) queryCalendarId(context) else -1
      if (calId < 0) { // 还是没有查询到，就返回
        return
      }
    }
    val c = Calendar.getInstance()
    c.timeInMillis = reminderTime
    val endDate = c.time
    val endMillis: Long = endDate.time
    c.timeInMillis = endMillis - 10 * 60 * 1000 //提前10分钟有提醒
    val startDate = c.time
    val startMillis: Long = startDate.time
    val event = ContentValues()
    event.put(CalendarContract.Events.TITLE, title) // 标题
    event.put(CalendarContract.Events.DESCRIPTION, description)//描述
    event.put(CalendarContract.Events.CALENDAR_ID, calId) //插入账户的id
    event.put(CalendarContract.Events.DTSTART, startMillis)
    event.put(CalendarContract.Events.DTEND, endMillis)
    event.put(CalendarContract.Events.HAS_ALARM, 1) // 是否有提醒
    // The zone is fixed here, unlike the calendar's zone, which comes from the device default.
    event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai")
    val eventsUri: Uri? =
      context?.contentResolver?.insert(Uri.parse(Calendars.CALENDAR_EVENT_URL), event)
    if (eventsUri != null) {
      val eventID = ContentUris.parseId(eventsUri)
      //事件提醒的设定
      val values = ContentValues()
      values.put(CalendarContract.Reminders.EVENT_ID, eventID)
      // 提前previousDate天有提醒
      if (previousDate > 0) {
        values.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60)
      }
      // 提醒方式
      values.put(
        CalendarContract.Reminders.METHOD,
        CalendarContract.Reminders.METHOD_ALERT
      )
      val uri: Uri? =
        context?.contentResolver?.insert(
          Uri.parse(Calendars.CALENDAR_REMINDER_URL),
          values
        )
      // Logs the reminder row URI, which is null if that insert failed.
      LogUtils.log(Log.INFO, "CalendarReminderUtils", "addCalendarEvent $uri")
    }
  }

  @SuppressLint("Range")
  fun queryCalendarId(context: Context?): Int {
    var calId: Int = -1
    context?.contentResolver?.query(Uri.parse(Calendars.CALENDAR_URL), null, null, null, null)
      ?.use { cursor ->
        val count = cursor.count
        if (count > 0) { //存在现有账户，取第一个账户的id返回
          cursor.moveToFirst()
          calId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
        }
      }
    return calId
  }

  @SuppressLint("Range")
  fun hasCalendarEvent(
    context: Context?,
    title: String?,
    description: String?,
    reminderStartTime: Long,
    reminderEndTime: Long?
  ): Boolean {
    val eventCursor =
      context?.contentResolver?.query(Uri.parse(Calendars.CALENDAR_EVENT_URL), null, null, null, null)
    var startMillis: Long = reminderStartTime
    val endMillis: Long
    // A non-positive end means reminderStartTime is the reminder moment, so the window stored by
    // addCalendarEvent is rebuilt; an input of 1,000,000 gives 400,000 to 1,000,000.
    if (reminderEndTime!! <= 0) {
      val c = Calendar.getInstance()
      c.timeInMillis = reminderStartTime
      val endDate = c.time
      endMillis = endDate.time

      c.timeInMillis = endMillis - 10 * 60 * 1000 //提前10分钟有提醒
      val startDate = c.time
      startMillis = startDate.time
    } else {
      endMillis = reminderEndTime
    }
    eventCursor?.use { cursor ->
      if (cursor.count <= 0) return false
      while (cursor.moveToNext()) {
        val nowTitle: String? =
          cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
        val nowDesciption: String? =
          cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
        val nowStartTime: Long =
          cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART))
        val nowEndTime: Long =
          cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND))
        val nowDuration: String? =
          cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DURATION))
        if (title != null && title == nowTitle
          && description != null && description == nowDesciption
          && startMillis == nowStartTime && endMillis == nowEndTime
        ) {
          return true
        }
      }
    }
    return false
  }

  object Calendars {
    const val CALENDAR_URL = "content://com.android.calendar/calendars"
    const val CALENDAR_EVENT_URL = "content://com.android.calendar/events"
    const val CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders"

    const val CALENDARS_NAME = "xj"
    const val CALENDARS_ACCOUNT_NAME = "reminder@calendar.example"
    const val CALENDARS_ACCOUNT_TYPE = "com.telsalor.app"
    const val CALENDARS_DISPLAY_NAME = "\u661f\u8ff9"
  }

  @JvmStatic
  fun formatDate(date: Long?, formatter: SimpleDateFormat): String? {
    var timestamp = date ?: 0
    var simpleDate = ""
    if (timestamp < 0) return simpleDate

    try {
      simpleDate = formatter.format(date)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return simpleDate
  }
}
