/*
 * Exposes v_smartinfo_offline_alter through ContentProviderBase with SmartinfoArrival.COLUMNS as
 * projection, and adds two static helpers that bypass the provider and run raw SQL on the database
 * from TransitApplication.getDatabase(). The helpers list, for one operator and a set of stop
 * points, every scheduled passing of a vehicle journey at or after a given moment on that moment's
 * day. Both build the same query text and differ only in whether the stop list is one id or a
 * comma-joined list of StationItem ids. The returned Cursor belongs to the caller, who must close
 * it.
 */
package com.melvaro.menetrend.core.sql.smartinfolocal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.stationitem.StationItem;
import com.melvaro.menetrend.core.util.data.ContentProviderBase;

import java.util.Date;
import java.util.List;

public class SmartInfoLocalProvider extends ContentProviderBase implements SmartinfoLocalContract {
	static {
		// URI_MATCHER is an inherited static field, so these registrations run when the class
		// initializes and share one matcher with the other providers; the authority keeps their
		// codes 1 and 2 apart.
		URI_MATCHER.addURI(SmartinfoLocalContract.AUTHORITY, "smartinfolocal", 1);
		URI_MATCHER.addURI(SmartinfoLocalContract.AUTHORITY, "smartinfolocal/#", 2);
	}

	/**
	 * Returns one row per vehicle journey that passes the given stop point for the given operator
	 * at or after date. The date is formatted once with SmartinfoArrival.DATE_FORMAT and inlined
	 * as %1$s everywhere, so its text must be something SQLite's DATE and DATETIME parse;
	 * otherwise they yield NULL and no row passes the filters. %%s survives String.format as %s,
	 * strftime's epoch-seconds code. Every row gets _id 1, giving cursor consumers an _id column
	 * that does not tell rows apart.
	 */
	@SuppressLint("DefaultLocale")
	public static Cursor queryByStopAndOperator(final Context context, final Integer stop, final Integer operator,
			final Date date) {
		// Scheduled time is the day of date plus vj.departure plus duration_from_start minutes:
		// departure 08:15 and 12 minutes give 08:27; with date at 08:19:30 the wait columns are
		// 450 seconds and 450 / 60 = 7 minutes, integer division dropping the rest. Requiring p to
		// equal both the stop point and the timing point ties each time to that stop. Rows need an
		// operating_days entry for that day whose day type matches the journey, a point, route and
		// line network version valid on it (NULL end means open-ended), and a time at or after
		// date. Results sort by stop number, then time.
		return TransitApplication.getDatabase().rawQuery(
				String.format(
						"SELECT 1                                     AS _id,"
								+ "r.note                                AS vonal_nev ,"
								+ "r.[name]                              AS nyomvonal_nev ,"
								+ "datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute') AS menetrendi_erkezes ,"
								+ "NULL                                  AS alacsony_tipus ,"

								+ "li.id_vehicle_type                    AS jarmu_tipus_id ,"
								+ "sp.ref_service_pattern_id             AS nyomvonal_id ,"
								+ "vj.ref_vehicle_journey_id             AS jarat_id ,"

								+ "strftime('%%s', datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute')) -  strftime('%%s', DATETIME('%1$s')) AS menetrendi_varakozas_masodperc ,"
								+ "(strftime('%%s', datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute')) -   strftime('%%s', DATETIME('%1$s'))) / 60 AS menetrendi_varakozas_perc ,"

								+ "NULL                                  AS megalloban ,"
								+ "p.[name] || ', ' || sp2.note AS megallo_nev ,"
								+ "vj.id_operator                        AS volan_id ,"
								+ "p.ref_point_id                        AS kocsiallas_id ,"
								+ "sp2.number                            AS kocsiallas_szam "

								+ "FROM vehicle_journeys                  AS vj "
								+ "INNER JOIN journey_patterns                  AS jp ON  jp.id_journey_pattern = vj.id_journey_pattern "
								+ "INNER JOIN routes                            AS r ON  r.id_route = jp.id_route "
								+ "INNER JOIN network_versions                  AS rnv ON  rnv.id_network_version = r.id_network_version "
								+ "INNER JOIN lines                             AS li ON  li.name = r.note "
								+ "INNER JOIN network_versions                  AS lnv ON  lnv.id_network_version = li.id_network_version "
								+ "INNER JOIN service_patterns                  AS sp ON  sp.id_service_pattern = jp.id_service_pattern "
								+ "INNER JOIN stop_points_in_service_patterns   AS spisp ON  spisp.id_service_pattern = sp.id_service_pattern "
								+ "INNER JOIN stop_points                       AS sp2 ON  sp2.id_point = spisp.id_point "
								+ "INNER JOIN timing_patterns                   AS tp ON  tp.id_timing_pattern = jp.id_timing_pattern "
								+ "INNER JOIN timing_points_in_timing_patterns  AS tpitp ON  tpitp.id_timing_pattern = tp.id_timing_pattern "
								+ "INNER JOIN timing_points                     AS tp2 ON  tp2.id_point = tpitp.id_point "
								+ "INNER JOIN points                            AS p ON  p.id_point = sp2.id_point AND p.id_point = tp2.id_point "
								+ "INNER JOIN locations                         AS l ON  l.id_point = p.id_point "
								+ "INNER JOIN network_versions                  AS pnv ON  pnv.id_network_version = p.id_network_version "
								+ "INNER JOIN timetable_versions                AS tv ON  tv.id_timetable_version = vj.id_timetable_version "
								+ "INNER JOIN big_mistake                       AS bm ON  bm.ref_vehicle_journey_id = vj.ref_vehicle_journey_id "
								+ "INNER JOIN operating_days                    AS od ON  od.ref_fordaverzio_id = bm.ref_fordaverzio_id "
								+ "INNER JOIN operating_day_types_basic         AS odtb ON  odtb.id_operating_day = od.id_operating_day AND odtb.id_day_type_basic = vj.id_day_type_basic "
								+ "WHERE   1 = 1 "
								+ "AND od.datum = DATE('%1$s') "
								+ "AND date(pnv.validity_start) <= DATE('%1$s') "
								+ "AND (DATE('%1$s') <= date(pnv.validity_end) OR date(pnv.validity_end) IS NULL) "
								+ "AND date(rnv.validity_start) <= DATE('%1$s') "
								+ "AND (DATE('%1$s') <= date(rnv.validity_end) OR date(rnv.validity_end) IS NULL) "
								+ "AND date(lnv.validity_start) <= DATE('%1$s') "
								+ "AND (DATE('%1$s') <= date(lnv.validity_end) OR date(lnv.validity_end) IS NULL) "
								+ "AND datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute') >= datetime('%1$s') "
								+ " and kocsiallas_id in (%2$s) and volan_id=%3$d " + " order by kocsiallas_szam, menetrendi_erkezes",
						SmartinfoArrival.DATE_FORMAT.format(date), stop, operator),
				null);
	}

	/**
	 * Same query as queryByStopAndOperator, but matches any of the given stations, whose getId
	 * values are joined into the IN list; an empty list leaves that IN list empty.
	 */
	@SuppressLint("DefaultLocale")
	public static Cursor queryByStopsAndOperator(final Context context, List<StationItem> stationItems, final Integer operator,
			final Date date) {
		// Appends each id followed by a comma, so ids 5 and 9 give "5,9,".
		StringBuffer stops = new StringBuffer();
		for (StationItem i : stationItems) {
			stops.append(i.getId());
			stops.append(',');
		}
		// Drops the trailing comma to give "5,9"; the length check skips the trim for an empty
		// list, where setLength(-1) would throw.
		if (stops.length() > 0) {
			stops.setLength(stops.length() - 1); // cut last
		}
		// Only the %2$s argument differs from the single-stop query, so any edit to columns, joins
		// or filters must be made in both strings to keep their cursors alike.
		return TransitApplication.getDatabase().rawQuery(
				String.format(
						"SELECT 1                                     AS _id,"
								+ "r.note                                AS vonal_nev ,"
								+ "r.[name]                              AS nyomvonal_nev ,"
								+ "datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute') AS menetrendi_erkezes ,"
								+ "NULL                                  AS alacsony_tipus ,"

								+ "li.id_vehicle_type                    AS jarmu_tipus_id ,"
								+ "sp.ref_service_pattern_id             AS nyomvonal_id ,"
								+ "vj.ref_vehicle_journey_id             AS jarat_id ,"

								+ "strftime('%%s', datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute')) -  strftime('%%s', DATETIME('%1$s')) AS menetrendi_varakozas_masodperc ,"
								+ "(strftime('%%s', datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute')) -   strftime('%%s', DATETIME('%1$s'))) / 60 AS menetrendi_varakozas_perc ,"

								+ "NULL                                  AS megalloban ,"
								+ "p.[name] || ', ' || sp2.note AS megallo_nev ,"
								+ "vj.id_operator                        AS volan_id ,"
								+ "p.ref_point_id                        AS kocsiallas_id ,"
								+ "sp2.number                            AS kocsiallas_szam "

								+ "FROM vehicle_journeys                  AS vj "
								+ "INNER JOIN journey_patterns                  AS jp ON  jp.id_journey_pattern = vj.id_journey_pattern "
								+ "INNER JOIN routes                            AS r ON  r.id_route = jp.id_route "
								+ "INNER JOIN network_versions                  AS rnv ON  rnv.id_network_version = r.id_network_version "
								+ "INNER JOIN lines                             AS li ON  li.name = r.note "
								+ "INNER JOIN network_versions                  AS lnv ON  lnv.id_network_version = li.id_network_version "
								+ "INNER JOIN service_patterns                  AS sp ON  sp.id_service_pattern = jp.id_service_pattern "
								+ "INNER JOIN stop_points_in_service_patterns   AS spisp ON  spisp.id_service_pattern = sp.id_service_pattern "
								+ "INNER JOIN stop_points                       AS sp2 ON  sp2.id_point = spisp.id_point "
								+ "INNER JOIN timing_patterns                   AS tp ON  tp.id_timing_pattern = jp.id_timing_pattern "
								+ "INNER JOIN timing_points_in_timing_patterns  AS tpitp ON  tpitp.id_timing_pattern = tp.id_timing_pattern "
								+ "INNER JOIN timing_points                     AS tp2 ON  tp2.id_point = tpitp.id_point "
								+ "INNER JOIN points                            AS p ON  p.id_point = sp2.id_point AND p.id_point = tp2.id_point "
								+ "INNER JOIN locations                         AS l ON  l.id_point = p.id_point "
								+ "INNER JOIN network_versions                  AS pnv ON  pnv.id_network_version = p.id_network_version "
								+ "INNER JOIN timetable_versions                AS tv ON  tv.id_timetable_version = vj.id_timetable_version "
								+ "INNER JOIN big_mistake                       AS bm ON  bm.ref_vehicle_journey_id = vj.ref_vehicle_journey_id "
								+ "INNER JOIN operating_days                    AS od ON  od.ref_fordaverzio_id = bm.ref_fordaverzio_id "
								+ "INNER JOIN operating_day_types_basic         AS odtb ON  odtb.id_operating_day = od.id_operating_day AND odtb.id_day_type_basic = vj.id_day_type_basic "
								+ "WHERE   1 = 1 "
								+ "AND od.datum = DATE('%1$s') "
								+ "AND date(pnv.validity_start) <= DATE('%1$s') "
								+ "AND (DATE('%1$s') <= date(pnv.validity_end) OR date(pnv.validity_end) IS NULL) "
								+ "AND date(rnv.validity_start) <= DATE('%1$s') "
								+ "AND (DATE('%1$s') <= date(rnv.validity_end) OR date(rnv.validity_end) IS NULL) "
								+ "AND date(lnv.validity_start) <= DATE('%1$s') "
								+ "AND (DATE('%1$s') <= date(lnv.validity_end) OR date(lnv.validity_end) IS NULL) "
								+ "AND datetime(DATE('%1$s') || ' ' || vj.departure , tpitp.duration_from_start || ' minute') >= datetime('%1$s') "
								+ " and kocsiallas_id in (%2$s) and volan_id=%3$d " + " order by kocsiallas_szam, menetrendi_erkezes",
						SmartinfoArrival.DATE_FORMAT.format(date), stops.toString(), operator),
				null);
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	protected String[] getProjectionColumns() {
		// The provider path uses SmartinfoArrival.COLUMNS as its projection, while the raw queries
		// above define their own columns through aliases.
		return SmartinfoArrival.COLUMNS;
	}

	@Override
	protected String getIdColumn() {
		return "_id";
	}

	@Override
	protected String getTableName() {
		// Provider reads go to v_smartinfo_offline_alter, whereas the static helpers read the
		// joined timetable tables directly.
		return "v_smartinfo_offline_alter";
	}
}
