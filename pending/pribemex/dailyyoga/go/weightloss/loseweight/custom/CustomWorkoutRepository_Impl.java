package pribemex.dailyyoga.go.weightloss.loseweight.custom;

import anim.RecordDaoImpl;
import anim.WorkoutDao;

import androidx.annotation.NonNull;
import androidx.room.o_2;
import androidx.room.s_2;

import app.strings.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s2.g_2;

public final class CustomWorkoutRepository_Impl extends CustomWorkoutRepository {
  private volatile WorkoutDao customWorkoutDao;

  @Override
  public WorkoutDao workoutDao() {
    if (customWorkoutDao != null) {
      return customWorkoutDao;
    } else {
      synchronized(this) {
        if(customWorkoutDao == null) {
          customWorkoutDao = new RecordDaoImpl(this);
        }
        return customWorkoutDao;
      }
    }
  }

  @Override
  public void f() {
    super.c();
    final g_2 _db = super.m().a1();
    try {
      super.e();
      _db.G(StringDecoder.decode("", ""));
      super.B();
    } finally {
      super.j();
      _db.e1(StringDecoder.decode("", "")).close();
      if (!_db.q1()) {
        _db.G(StringDecoder.decode("", ""));
      }
    }
  }

  @Override
  protected o_2 h() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new o_2(this, _shadowTablesMap, _viewTables, StringDecoder.decode("", ""));
  }

  @Override
  protected s2.h_2 i(androidx.room.i_2 configuration) {
    final s_2 _openCallback = new s_2(configuration, new s_2.a_2(1) {
      @Override
      public void a(g_2 db) {
        db.G(StringDecoder.decode("", ""));
        db.G(StringDecoder.decode("", ""));
        db.G(StringDecoder.decode("", ""));
      }

      @Override
      public void b(g_2 db) {
        db.G(StringDecoder.decode("", ""));
        if (CustomWorkoutRepository_Impl.this.h != null) {
          final int size = CustomWorkoutRepository_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            CustomWorkoutRepository_Impl.this.h.get(i).b(db);
          }
        }
      }

      @Override
      protected void c(g_2 db) {
        if (CustomWorkoutRepository_Impl.this.h != null) {
          final int size = CustomWorkoutRepository_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            CustomWorkoutRepository_Impl.this.h.get(i).a(db);
          }
        }
      }

      @Override
      public void d(g_2 db) {
        CustomWorkoutRepository_Impl.this.a = db;
        CustomWorkoutRepository_Impl.this.u(db);
        if (CustomWorkoutRepository_Impl.this.h != null) {
          final int size = CustomWorkoutRepository_Impl.this.h.size();
          for (int i = 0; i < size; i++) {
            CustomWorkoutRepository_Impl.this.h.get(i).c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
        q2.c_2.a(db);
      }

      @Override
      protected s_2.b_2 g(g_2 db) {
        final HashMap<String, q2.g_2.a_2> _columnsAl = new HashMap<String, q2.g_2.a_2>(26);
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        _columnsAl.put(StringDecoder.decode("", ""), new q2.g_2.a_2(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
        final HashSet<q2.g_2.b_2> _foreignKeysAl = new HashSet<q2.g_2.b_2>(0);
        final HashSet<q2.g_2.d_2> _indicesAl = new HashSet<q2.g_2.d_2>(0);
        final q2.g_2 _infoAl = new q2.g_2(StringDecoder.decode("", ""), _columnsAl, _foreignKeysAl, _indicesAl);
        final q2.g_2 _existingAl = q2.g_2.a(db, StringDecoder.decode("", ""));
        if (!_infoAl.equals(_existingAl)) {
          return new s_2.b_2(false, StringDecoder.decode("", "") + _infoAl + StringDecoder.decode("", "") + _existingAl);
        }
        return new s_2.b_2(true, null);
      }
    }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    final s2.h_2.b_2 _sqliteConfig = s2.h_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final s2.h_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<p2.b_2> k(
      @NonNull Map<Class<? extends p2.a_2>, p2.a_2> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends p2.a_2>> o() {
    final HashSet<Class<? extends p2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends p2.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WorkoutDao.class, RecordDaoImpl.emptyList());
    return _typeConvertersMap;
  }
}
