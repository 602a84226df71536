package anim;

import android.database.Cursor;

import androidx.room.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.strings.StringDecoder;

import q2.b_2;
import q2.c_2;

import s2.k_2;

public final class RecordDaoImpl implements WorkoutDao {
  private final r_2 __db;

  private final o2.g_2<WorkoutLog> __insertionAdapterOfWorkoutLog;

  private final ActionListJson __actionListJson = new ActionListJson();

  private final o2.f_2<WorkoutLog> __deletionAdapterOfWorkoutLog;

  private final o2.f_2<WorkoutLog> __updateAdapterOfWorkoutLog;

  public RecordDaoImpl(final r_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkoutLog = new o2.g_2<WorkoutLog>(__db) {
      @Override
      public String d() {
        return StringDecoder.decode("", "");
      }

      @Override
      public void g(k_2 statement, WorkoutLog entity) {
        statement.U0(1, entity.getLogId());
        statement.U0(2, entity.getSessionCount());
        if (entity.getSessionName() == null) {
          statement.o1(3);
        } else {
          statement.I0(3, entity.getSessionName());
        }
        final String _tmp = __actionListJson.toJson(entity.getActions());
        if (_tmp == null) {
          statement.o1(4);
        } else {
          statement.I0(4, _tmp);
        }
        statement.U0(5, entity.getCompletedCount());
        final int _tmp_1 = entity.getBonusEnabled() ? 1 : 0;
        statement.U0(6, _tmp_1);
        statement.U0(7, entity.getBonusCount());
        final int _tmp_2 = entity.getReminderEnabled() ? 1 : 0;
        statement.U0(8, _tmp_2);
        statement.U0(9, entity.getDuration());
        statement.U0(10, entity.getIntensity());
        statement.U0(11, entity.getRepeatCount());
        statement.U0(12, entity.getSetCount());
        statement.U0(13, entity.getSequence());
        statement.U0(14, entity.getStartTime());
        statement.U0(15, entity.getEndTime());
        statement.U0(16, entity.getProgress());
        if (entity.getSummary() == null) {
          statement.o1(17);
        } else {
          statement.I0(17, entity.getSummary());
        }
        if (entity.getNote() == null) {
          statement.o1(18);
        } else {
          statement.I0(18, entity.getNote());
        }
        if (entity.getTip() == null) {
          statement.o1(19);
        } else {
          statement.I0(19, entity.getTip());
        }
        if (entity.getExtra() == null) {
          statement.o1(20);
        } else {
          statement.I0(20, entity.getExtra());
        }
        if (entity.getDetail() == null) {
          statement.o1(21);
        } else {
          statement.I0(21, entity.getDetail());
        }
        if (entity.getCalories() == null) {
          statement.o1(22);
        } else {
          statement.U0(22, entity.getCalories());
        }
        if (entity.getHeartRate() == null) {
          statement.o1(23);
        } else {
          statement.U0(23, entity.getHeartRate());
        }
        if (entity.getRating() == null) {
          statement.o1(24);
        } else {
          statement.U0(24, entity.getRating());
        }
        if (entity.getScore() == null) {
          statement.o1(25);
        } else {
          statement.U0(25, entity.getScore());
        }
        if (entity.getWeight() == null) {
          statement.o1(26);
        } else {
          statement.U0(26, entity.getWeight());
        }
      }
    };
    this.__deletionAdapterOfWorkoutLog = new o2.f_2<WorkoutLog>(__db) {
      @Override
      public String d() {
        return StringDecoder.decode("", "");
      }

      @Override
      public void g(k_2 statement, WorkoutLog entity) {
        statement.U0(1, entity.getLogId());
      }
    };
    this.__updateAdapterOfWorkoutLog = new o2.f_2<WorkoutLog>(__db) {
      @Override
      public String d() {
        return StringDecoder.decode("", "");
      }

      @Override
      public void g(k_2 statement, WorkoutLog entity) {
        statement.U0(1, entity.getLogId());
        statement.U0(2, entity.getSessionCount());
        if (entity.getSessionName() == null) {
          statement.o1(3);
        } else {
          statement.I0(3, entity.getSessionName());
        }
        final String _tmp = __actionListJson.toJson(entity.getActions());
        if (_tmp == null) {
          statement.o1(4);
        } else {
          statement.I0(4, _tmp);
        }
        statement.U0(5, entity.getCompletedCount());
        final int _tmp_1 = entity.getBonusEnabled() ? 1 : 0;
        statement.U0(6, _tmp_1);
        statement.U0(7, entity.getBonusCount());
        final int _tmp_2 = entity.getReminderEnabled() ? 1 : 0;
        statement.U0(8, _tmp_2);
        statement.U0(9, entity.getDuration());
        statement.U0(10, entity.getIntensity());
        statement.U0(11, entity.getRepeatCount());
        statement.U0(12, entity.getSetCount());
        statement.U0(13, entity.getSequence());
        statement.U0(14, entity.getStartTime());
        statement.U0(15, entity.getEndTime());
        statement.U0(16, entity.getProgress());
        if (entity.getSummary() == null) {
          statement.o1(17);
        } else {
          statement.I0(17, entity.getSummary());
        }
        if (entity.getNote() == null) {
          statement.o1(18);
        } else {
          statement.I0(18, entity.getNote());
        }
        if (entity.getTip() == null) {
          statement.o1(19);
        } else {
          statement.I0(19, entity.getTip());
        }
        if (entity.getExtra() == null) {
          statement.o1(20);
        } else {
          statement.I0(20, entity.getExtra());
        }
        if (entity.getDetail() == null) {
          statement.o1(21);
        } else {
          statement.I0(21, entity.getDetail());
        }
        if (entity.getCalories() == null) {
          statement.o1(22);
        } else {
          statement.U0(22, entity.getCalories());
        }
        if (entity.getHeartRate() == null) {
          statement.o1(23);
        } else {
          statement.U0(23, entity.getHeartRate());
        }
        if (entity.getRating() == null) {
          statement.o1(24);
        } else {
          statement.U0(24, entity.getRating());
        }
        if (entity.getScore() == null) {
          statement.o1(25);
        } else {
          statement.U0(25, entity.getScore());
        }
        if (entity.getWeight() == null) {
          statement.o1(26);
        } else {
          statement.U0(26, entity.getWeight());
        }
        statement.U0(27, entity.getLogId());
      }
    };
  }

  public static List<java.lang.Class<?>> emptyList() {
    return Collections.emptyList();
  }

  @Override
  public long saveLog(final WorkoutLog log) {
    __db.d();
    __db.e();
    try {
      long _result = __insertionAdapterOfWorkoutLog.j(log);
      __db.B();
      return _result;
    } finally {
      __db.j();
    }
  }

  @Override
  public void deleteLog(final WorkoutLog log) {
    __db.d();
    __db.e();
    try {
      __deletionAdapterOfWorkoutLog.h(log);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public void updateLog(final WorkoutLog log) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfWorkoutLog.h(log);
      __db.B();
    } finally {
      __db.j();
    }
  }

  @Override
  public WorkoutLog findByName(final String name) {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 1);
    if (name == null) {
      _statement.o1(1);
    } else {
      _statement.I0(1, name);
    }
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final WorkoutLog _result;
      if (_cursor.moveToFirst()) {
        _result = new WorkoutLog();
        _result.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _result.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _result.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _result.setActions(__actionListJson.fromJson(_tmpActions));
        _result.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _result.setBonusEnabled(_tmpBonusEnabled);
        _result.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _result.setReminderEnabled(_tmpReminderEnabled);
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _result.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _result.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _result.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _result.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _result.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _result.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _result.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _result.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _result.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _result.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _result.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _result.setWeight(_tmpWeight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public WorkoutLog findById(final long logId) {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 1);
    _statement.U0(1, logId);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final WorkoutLog _result;
      if (_cursor.moveToFirst()) {
        _result = new WorkoutLog();
        _result.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _result.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _result.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _result.setActions(__actionListJson.fromJson(_tmpActions));
        _result.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _result.setBonusEnabled(_tmpBonusEnabled);
        _result.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _result.setReminderEnabled(_tmpReminderEnabled);
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _result.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _result.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _result.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _result.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _result.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _result.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _result.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _result.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _result.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _result.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _result.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _result.setWeight(_tmpWeight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public WorkoutLog findByStartTime(final long startTime) {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 1);
    _statement.U0(1, startTime);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final WorkoutLog _result;
      if (_cursor.moveToFirst()) {
        _result = new WorkoutLog();
        _result.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _result.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _result.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _result.setActions(__actionListJson.fromJson(_tmpActions));
        _result.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _result.setBonusEnabled(_tmpBonusEnabled);
        _result.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _result.setReminderEnabled(_tmpReminderEnabled);
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _result.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _result.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _result.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _result.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _result.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _result.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _result.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _result.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _result.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _result.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _result.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _result.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _result.setWeight(_tmpWeight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public List<WorkoutLog> getAllLogs() {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final List<WorkoutLog> _result = new ArrayList<WorkoutLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkoutLog _item;
        _item = new WorkoutLog();
        _item.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _item.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _item.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(__actionListJson.fromJson(_tmpActions));
        _item.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _item.setBonusEnabled(_tmpBonusEnabled);
        _item.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _item.setReminderEnabled(_tmpReminderEnabled);
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _item.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _item.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _item.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _item.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _item.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _item.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public List<WorkoutLog> getRecentLogs(final int category, final int limit) {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 2);
    _statement.U0(1, limit);
    _statement.U0(2, category);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final List<WorkoutLog> _result = new ArrayList<WorkoutLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkoutLog _item;
        _item = new WorkoutLog();
        _item.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _item.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _item.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(__actionListJson.fromJson(_tmpActions));
        _item.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _item.setBonusEnabled(_tmpBonusEnabled);
        _item.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _item.setReminderEnabled(_tmpReminderEnabled);
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _item.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _item.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _item.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _item.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _item.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _item.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public int getLogCount() {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public List<WorkoutLog> getLogsBetween(final int idxStart, final int limit) {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 2);
    _statement.U0(1, limit);
    _statement.U0(2, idxStart);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final List<WorkoutLog> _result = new ArrayList<WorkoutLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkoutLog _item;
        _item = new WorkoutLog();
        _item.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _item.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _item.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(__actionListJson.fromJson(_tmpActions));
        _item.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _item.setBonusEnabled(_tmpBonusEnabled);
        _item.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _item.setReminderEnabled(_tmpReminderEnabled);
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _item.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _item.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _item.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _item.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _item.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _item.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public List<WorkoutLog> getLogsPage(final int limit, final int offset) {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 2);
    _statement.U0(1, limit);
    _statement.U0(2, offset);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final List<WorkoutLog> _result = new ArrayList<WorkoutLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkoutLog _item;
        _item = new WorkoutLog();
        _item.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _item.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _item.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(__actionListJson.fromJson(_tmpActions));
        _item.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _item.setBonusEnabled(_tmpBonusEnabled);
        _item.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _item.setReminderEnabled(_tmpReminderEnabled);
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _item.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _item.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _item.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _item.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _item.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _item.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }

  @Override
  public List<WorkoutLog> getUnsyncedLogs() {
    StringDecoder.decode("", "");
    final o2.l_2 _statement = o2.l_2.f(StringDecoder.decode("", ""), 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogId = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSessionName = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfActions = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCompletedCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfBonusCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfReminderEnabled = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDuration = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfIntensity = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRepeatCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSetCount = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSequence = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfStartTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfEndTime = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfProgress = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfSummary = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfNote = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfTip = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfExtra = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfDetail = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfCalories = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfHeartRate = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfRating = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfScore = b_2.e(_cursor, StringDecoder.decode("", ""));
      final int _cursorIndexOfWeight = b_2.e(_cursor, StringDecoder.decode("", ""));
      final List<WorkoutLog> _result = new ArrayList<WorkoutLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorkoutLog _item;
        _item = new WorkoutLog();
        _item.setLogId(_cursor.getLong(_cursorIndexOfLogId));
        _item.setSessionCount(_cursor.getInt(_cursorIndexOfSessionCount));
        final String _tmpSessionName;
        if (_cursor.isNull(_cursorIndexOfSessionName)) {
          _tmpSessionName = null;
        } else {
          _tmpSessionName = _cursor.getString(_cursorIndexOfSessionName);
        }
        _item.setSessionName(_tmpSessionName);
        final String _tmpActions;
        if (_cursor.isNull(_cursorIndexOfActions)) {
          _tmpActions = null;
        } else {
          _tmpActions = _cursor.getString(_cursorIndexOfActions);
        }
        _item.setActions(__actionListJson.fromJson(_tmpActions));
        _item.setCompletedCount(_cursor.getInt(_cursorIndexOfCompletedCount));
        final boolean _tmpBonusEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBonusEnabled);
        _tmpBonusEnabled = _tmp != 0;
        _item.setBonusEnabled(_tmpBonusEnabled);
        _item.setBonusCount(_cursor.getInt(_cursorIndexOfBonusCount));
        final boolean _tmpReminderEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfReminderEnabled);
        _tmpReminderEnabled = _tmp_1 != 0;
        _item.setReminderEnabled(_tmpReminderEnabled);
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setIntensity(_cursor.getInt(_cursorIndexOfIntensity));
        _item.setRepeatCount(_cursor.getInt(_cursorIndexOfRepeatCount));
        _item.setSetCount(_cursor.getInt(_cursorIndexOfSetCount));
        _item.setSequence(_cursor.getInt(_cursorIndexOfSequence));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        _item.setSummary(_tmpSummary);
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        _item.setNote(_tmpNote);
        final String _tmpTip;
        if (_cursor.isNull(_cursorIndexOfTip)) {
          _tmpTip = null;
        } else {
          _tmpTip = _cursor.getString(_cursorIndexOfTip);
        }
        _item.setTip(_tmpTip);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        final String _tmpDetail;
        if (_cursor.isNull(_cursorIndexOfDetail)) {
          _tmpDetail = null;
        } else {
          _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        }
        _item.setDetail(_tmpDetail);
        final Integer _tmpCalories;
        if (_cursor.isNull(_cursorIndexOfCalories)) {
          _tmpCalories = null;
        } else {
          _tmpCalories = _cursor.getInt(_cursorIndexOfCalories);
        }
        _item.setCalories(_tmpCalories);
        final Integer _tmpHeartRate;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmpHeartRate = null;
        } else {
          _tmpHeartRate = _cursor.getInt(_cursorIndexOfHeartRate);
        }
        _item.setHeartRate(_tmpHeartRate);
        final Integer _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getInt(_cursorIndexOfRating);
        }
        _item.setRating(_tmpRating);
        final Integer _tmpScore;
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        _item.setScore(_tmpScore);
        final Integer _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        }
        _item.setWeight(_tmpWeight);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.i();
    }
  }
}
