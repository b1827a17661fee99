/*
 * Generic ORMLite data-access helper. Each method creates a new SQLiteHelperOrm, gets a Dao for
 * the entity class, runs one insert, query, count, update or delete, and closes the helper in a
 * finally block. No state is shared between calls, so the methods can be called in any order.
 * Database errors are logged, not thrown, and become a sentinel result: -1 for writes, false, 0,
 * null or a new empty list for reads. The paged and limited reads sort by "_id" descending, so the
 * highest id comes first.
 */
package com.norvedor.entity.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.norvedor.filelog.AppLogger;
import com.norvedor.filelog.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * T is the entity type for the methods that take a Class<T>. create, remove and update take a
 * plain Object and find their Dao from its runtime class instead.
 */
public class DbHelper<T> {
	/**
	 * Log tag for every exception caught in this class.
	 */
	private static final String TAG = DbHelper.class.getName();

	/**
	 * Returns the row count reported by Dao.create, or -1 if getDao or the insert throws
	 * SQLException. The helper is closed in finally, after the return value has been computed.
	 */
	public int create(Object o) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			@SuppressWarnings("unchecked")
			Dao dao = helper.getDao(o.getClass());
			return dao.create(o);
		} catch (SQLException e) {
			AppLogger.logException(TAG, "insert Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return -1;
	}

	/**
	 * fv maps column names to values. Returns the Dao.create result only when no row matches fv.
	 * Otherwise it returns -1, the same value used on SQLException, so callers cannot tell a
	 * duplicate from a failure.
	 */
	public int createIfNotExists(T instance, Map<String, Object> fv) {

		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			@SuppressWarnings("unchecked")
			Dao dao = helper.getDao(instance.getClass());

			// Example: fv = {"videoURL": u} and one stored row already has that URL gives size 1,
			// so nothing is inserted and -1 is returned.
			if (dao.queryForFieldValues(fv).size() < 1) {
				return dao.create(instance);
			}

		} catch (SQLException e) {
			AppLogger.logException(TAG, "insert Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return -1;
	}

	/**
	 * True only if at least one row matches the column/value pairs in fv. A SQLException is logged
	 * and also gives false.
	 */
	public boolean exists(T instance, Map<String, Object> fv) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			@SuppressWarnings("unchecked")
			Dao dao = helper.getDao(instance.getClass());
			if (dao.queryForFieldValues(fv).size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			AppLogger.logException(TAG, "query Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}

		return false;
	}

	/**
	 * BETWEEN is inclusive at both ends in SQL, so rows equal to begin or end are included.
	 */
	public List<T> query(Class<T> t, String columnName, String begin,
			String end) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			QueryBuilder<T, ?> builder = helper.getDao(t).queryBuilder();
			Where<T, ?> where = builder.where();
			where.between(columnName, begin, end);
			PreparedQuery<T> preparedQuery = (PreparedQuery<T>) builder
					.prepare();
			// A second getDao call on the same open helper runs the prepared statement. Any
			// SQLException falls through to the empty-list return.
			return helper.getDao(t).query(preparedQuery);
		} catch (SQLException e) {
			Logger.getInstance().logException(TAG, "query Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/**
	 * 获取数据的总条数
	 */
	public long queryCount(Class<T> t) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			return helper.getDao(t).countOf();
		} catch (Exception e) {
			AppLogger.logException(TAG, "query all Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return 0;
	}

	/**
	 * 获取所有的数据
	 */
	public List<T> queryForAll(Class<T> t) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			// Catches any Exception, not only SQLException, and then returns a new empty list.
			return helper.getDao(t).queryForAll();
		} catch (Exception e) {
			AppLogger.logException(TAG, "query all Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/**
	 * 按id降序获取数据, 最多返回 howMany 条
	 *
	 * @param howMany
	 *            从id最大的开始算起
	 */
	public List<T> queryForAll(Class<T> t, int howMany) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			// Example: ids 1 to 10 and howMany 3 return ids 10, 9, 8. A table with fewer rows than
			// howMany returns all of them.
			return helper.getDao(t).queryBuilder().orderBy("_id", false)
					.limit((long) howMany).query();
		} catch (Exception e) {
			AppLogger.logException(TAG, "query all Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/**
	 * Returns every row whose column fildName equals value, or an empty list on SQLException.
	 */
	public List<T> queryForEq(Class<T> t, String fildName, Object value) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			return helper.getDao(t).queryForEq(fildName, value);
		} catch (SQLException e) {
			AppLogger.logException(TAG, "query Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/**
	 * 只获取 DAO, 不做查询, 总是返回空列表.
	 */
	public List<T> queryForLimit(Class<T> table, long howMany) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			helper.getDao(table);
		} catch (Exception e) {
			AppLogger.logException(TAG, "query all Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/**
	 * 从数据库返回一个子列表. 0是最新的数据; 从fromStart开始，一共返回howMany条;
	 */
	public List<T> queryForLimit(Class<T> table, long fromStart, long howMany) {

		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			Dao<T, ?> dao = helper.getDao(table);

			long countOf = dao.countOf();

			long far = countOf - fromStart - howMany;

			// Offset, descending order and limit together page from the newest id. Example: ids 1
			// to 10, fromStart 2, howMany 3 skip 10 and 9 and return 8, 7, 6.
			return dao.queryBuilder().offset(fromStart)
					.orderBy("_id", false)
					.limit(howMany).query();
		} catch (Exception e) {
			AppLogger.logException(TAG, "query all Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/**
	 * 从数据库返回一个子列表. 从fromStart开始，一共返回howMany条, 只包含 key 等于 value 的数据;
	 */

	public List<T> queryForLimit(Class<T> table, long fromStart, long howMany,
			String key, Object value) {

		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			Dao<T, ?> dao = helper.getDao(table);
			long countOf = dao.countOf();
			long far = countOf - fromStart - howMany;

			// In SQL the OFFSET applies after the WHERE filter. Example: matching ids 9, 6, 4, 2
			// with fromStart 1 and howMany 2 return 6 and 4.
			return dao.queryBuilder().offset(fromStart)
					.orderBy("_id", false)
					.limit(howMany).where().eq(key, value).query();
		} catch (Exception e) {
			AppLogger.logException(TAG, "query all Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/*
	 * 按 ordColumnName 降序, 排除两个列的指定值, 最多返回 limit 条
	 */
	public List<T> queryForSeven(Class<T> t, String ordColumnName,
			String fildName, String value, String having, String hvalue,
			long limit) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			QueryBuilder<T, ?> builder = helper.getDao(t).queryBuilder();
			builder.limit(limit);
			builder.orderBy(ordColumnName, false);
			// The two ne conditions are joined with AND. In SQL a NULL column fails a <>
			// comparison, so rows with NULL in either column are left out.
			Where<T, ?> where = builder.where();
			where.ne(fildName, value).and().ne(having, hvalue);
			PreparedQuery<T> preparedQuery = (PreparedQuery<T>) builder
					.prepare();
			return helper.getDao(t).query(preparedQuery);

		} catch (SQLException e) {
			AppLogger.logException(TAG, "query Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/*
	 * 同上, 另外要求 isPublicName 列等于 IsPublic, 且 uploadName 列在 uploadstart 与 uploadend 之间
	 */
	public List<T> queryForSeven(Class<T> t, String ordColumnName,
			String fildName, String value, String having, String hvalue,
			String uploadName, String uploadstart, String uploadend,
			String isPublicName, boolean IsPublic, long limit) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			QueryBuilder<T, ?> builder = helper.getDao(t).queryBuilder();
			builder.limit(limit);
			builder.orderBy(ordColumnName, false);
			// All four conditions must hold. The BETWEEN on uploadName is inclusive at both ends.
			// Limit and descending order are applied as in the shorter overload.
			Where<T, ?> where = builder.where();
			where.ne(fildName, value).and().ne(having, hvalue).and()
					.eq(isPublicName, IsPublic).and()
					.between(uploadName, uploadstart, uploadend);
			PreparedQuery<T> preparedQuery = (PreparedQuery<T>) builder
					.prepare();
			return helper.getDao(t).query(preparedQuery);

		} catch (SQLException e) {
			AppLogger.logException(TAG, "query Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return new ArrayList<T>();
	}

	/**
	 * Returns the first row whose column matches, or null when none match or the query throws. The
	 * query has no ORDER BY, so the database decides which matching row comes first.
	 */
	public T querySingleForEq(Class<T> t, String fildName, Object value) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();

		try {
			List<T> query = helper.getDao(t).queryForEq(fildName, value);
			if (!query.isEmpty()) {
				return query.get(0);
			}
		} catch (SQLException e) {
			AppLogger.logException(TAG, "query Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return null;
	}

	/**
	 * Deletes the row whose id matches o's id field and returns the Dao.delete count, or -1 on
	 * SQLException.
	 */
	public int remove(Object o) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			@SuppressWarnings("unchecked")
			Dao dao = helper.getDao(o.getClass());
			return dao.delete(o);
		} catch (SQLException e) {
			AppLogger.logException(TAG, "remove Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return -1;
	}

	/**
	 * Loads every row and then passes the whole list to delete. Nothing is returned, so a failure
	 * only appears in the log.
	 */
	public void removeAll(Class<T> t) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			Dao<T, Object> dao = helper.getDao(t);
			dao.delete(dao.queryForAll());
		} catch (Exception e) {
			AppLogger.logException(TAG, "query all Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
	}

	/**
	 * Updates the stored row that has o's id and returns the Dao.update count, or -1 on
	 * SQLException.
	 */
	public int update(Object o) {
		SQLiteHelperOrm helper = new SQLiteHelperOrm();
		try {
			@SuppressWarnings("unchecked")
			Dao dao = helper.getDao(o.getClass());
			return dao.update(o);
		} catch (SQLException e) {
			AppLogger.logException(TAG, "update Exception", e);
		} finally {
			if (null != helper)
				helper.close();
		}
		return -1;
	}

}
