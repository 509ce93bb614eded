-- Timetable database: schema of every table and view the app reads, and a small sample network
-- of operator (volan_id) 51 around the district centre. TimetableDatabase.onCreate runs it at
-- every open. SqlScriptReader splits statements at semicolons outside quotes and cuts each line
-- at two dashes, so no string here holds two dashes and there are no triggers.
-- Base tables hold the data once; the v_* views and the tables of the raw arrivals query of
-- SmartInfoLocalProvider are views over them.

-- Calendar: one row per service day, from two weeks ago to two months ahead of today.
CREATE TABLE naptar (datum TEXT NOT NULL, volan_id INTEGER NOT NULL DEFAULT 51, PRIMARY KEY (volan_id, datum));
INSERT INTO naptar (datum)
WITH RECURSIVE d(n) AS (SELECT -14 UNION ALL SELECT n + 1 FROM d WHERE n < 60)
SELECT date('now', n || ' days') FROM d;

-- Place types (PlaceType.PlaceKind names in fajta) and POI types (PoiType.PoiKind names, NULL for
-- other POIs); ikon names a drawable.
CREATE TABLE hely_tipus (id INTEGER PRIMARY KEY, nev TEXT NOT NULL, fajta TEXT NOT NULL, ikon TEXT NOT NULL, szulo_id INTEGER);
INSERT INTO hely_tipus (id, nev, fajta, ikon) VALUES
(1, 'Állomás', 'station', 'plan_res_station'),
(2, 'Megálló', 'stop', 'map_on_megallo_busz'),
(3, 'Érdekes hely', 'poi', 'plan_google_poi');
CREATE TABLE poi_tipus (id INTEGER PRIMARY KEY, nev TEXT NOT NULL, fajta TEXT, ikon TEXT NOT NULL);
INSERT INTO poi_tipus VALUES
(1, 'Jegy- és bérletpénztár', 'SalesPoint', 'map_on_poi_jegy_es_berlet'),
(2, 'Bérletpénztár', 'SalesPointLeaseOnly', 'map_on_poi_berlet'),
(3, 'Jegyárusító hely', 'SalesPointTicketOnly', 'map_on_poi_jegy'),
(4, 'Ügyfélszolgálat', 'Host', 'map_on_poi_dkv'),
(5, 'Oktatás', NULL, 'map_on_poi_oktatas'),
(6, 'Sport', NULL, 'map_on_poi_sport'),
(7, 'Turisztika', NULL, 'map_on_poi_turisztika'),
(8, 'Közintézmény', NULL, 'map_on_poi_kozintezmeny');

-- Stop areas (földhely) and their stands (kocsiállás); ids of stop areas follow the name order.
CREATE TABLE foldhely (id INTEGER PRIMARY KEY, nev TEXT NOT NULL, cim TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL,
 hely_tipus_id INTEGER NOT NULL REFERENCES hely_tipus (id), volan_id INTEGER NOT NULL DEFAULT 51);
INSERT INTO foldhely (id, nev, cim, latitude, longitude, hely_tipus_id) VALUES
(1, 'Egyetem', 'Egyetem tér', 47.5440, 21.6250, 1),
(2, 'Főtér', 'Főtér', 47.5315, 21.6268, 1),
(3, 'Kórház', 'Kórház utca', 47.5322, 21.6380, 2),
(4, 'Liget', 'Liget sétány', 47.5345, 21.6485, 2),
(5, 'Piac', 'Piac utca', 47.5305, 21.6150, 2),
(6, 'Sportcsarnok', 'Stadion út', 47.5230, 21.6420, 2),
(7, 'Színház', 'Színház utca', 47.5365, 21.6262, 2),
(8, 'Városháza', 'Városháza tér', 47.5299, 21.6274, 2),
(9, 'Vasútállomás', 'Állomás tér', 47.5180, 21.6295, 1);
CREATE TABLE kocsiallas (id INTEGER PRIMARY KEY, id_foldhely INTEGER NOT NULL REFERENCES foldhely (id), szam INTEGER NOT NULL,
 irany TEXT, latitude REAL NOT NULL, longitude REAL NOT NULL);
INSERT INTO kocsiallas VALUES
(11, 1, 1, 'Vasútállomás felé', 47.5441, 21.6251),
(21, 2, 1, 'Egyetem, Liget felé', 47.5316, 21.6266),
(22, 2, 2, 'Vasútállomás, Piac felé', 47.5314, 21.6270),
(31, 3, 1, 'Liget felé', 47.5323, 21.6378),
(32, 3, 2, 'Főtér, Piac felé', 47.5321, 21.6382),
(41, 4, 1, 'Főtér felé', 47.5345, 21.6485),
(51, 5, 1, 'Főtér felé', 47.5305, 21.6150),
(61, 6, 1, 'Liget felé', 47.5230, 21.6420),
(71, 7, 1, 'Egyetem felé', 47.5366, 21.6261),
(72, 7, 2, 'Vasútállomás felé', 47.5364, 21.6263),
(81, 8, 1, 'Egyetem felé', 47.5300, 21.6272),
(82, 8, 2, 'Vasútállomás felé', 47.5298, 21.6276),
(91, 9, 1, 'Egyetem felé', 47.5181, 21.6293),
(92, 9, 2, 'Sportcsarnok felé', 47.5179, 21.6297);

-- Lines (jarmu_tipus_id: 1 bus, 2 trolley, 3 tram), their routes (irany O/V; jelzes marks a
-- variant in the timetable legend) and the stands of each route with the running time in minutes
-- from the previous stand.
CREATE TABLE vonal (id INTEGER PRIMARY KEY, nev TEXT NOT NULL, leiras TEXT, jarmu_tipus_id INTEGER NOT NULL,
 volan_id INTEGER NOT NULL DEFAULT 51);
INSERT INTO vonal (id, nev, leiras, jarmu_tipus_id) VALUES
(1, '1', 'Vasútállomás - Egyetem', 3),
(3, '3', 'Piac - Liget', 2),
(10, '10', 'Vasútállomás - Liget - Vasútállomás körjárat', 1);
CREATE TABLE nyomvonal (id INTEGER PRIMARY KEY, id_vonal INTEGER NOT NULL REFERENCES vonal (id), irany TEXT NOT NULL,
 nev TEXT NOT NULL, jelzes TEXT);
INSERT INTO nyomvonal VALUES
(11, 1, 'O', 'Vasútállomás - Egyetem', NULL),
(12, 1, 'V', 'Egyetem - Vasútállomás', NULL),
(13, 1, 'O', 'Vasútállomás - Főtér', '*'),
(31, 3, 'O', 'Piac - Liget', NULL),
(32, 3, 'V', 'Liget - Piac', NULL),
(101, 10, 'O', 'Vasútállomás - Liget - Vasútállomás', NULL);
CREATE TABLE nyomvonal_megallo (id_nyomvonal INTEGER NOT NULL REFERENCES nyomvonal (id), sorrend INTEGER NOT NULL,
 id_kocsiallas INTEGER NOT NULL REFERENCES kocsiallas (id), menetido INTEGER NOT NULL, PRIMARY KEY (id_nyomvonal, sorrend));
INSERT INTO nyomvonal_megallo VALUES
(11, 1, 91, 0), (11, 2, 81, 3), (11, 3, 21, 2), (11, 4, 71, 2), (11, 5, 11, 3),
(12, 1, 11, 0), (12, 2, 72, 3), (12, 3, 22, 2), (12, 4, 82, 2), (12, 5, 91, 3),
(13, 1, 91, 0), (13, 2, 81, 3), (13, 3, 21, 2),
(31, 1, 51, 0), (31, 2, 21, 4), (31, 3, 31, 3), (31, 4, 41, 3),
(32, 1, 41, 0), (32, 2, 32, 3), (32, 3, 22, 3), (32, 4, 51, 4),
(101, 1, 92, 0), (101, 2, 61, 4), (101, 3, 41, 4), (101, 4, 32, 3), (101, 5, 22, 3), (101, 6, 82, 2), (101, 7, 91, 3);

-- Trips, every day: route, first departure, number of trips, minutes between them. The trip id is
-- route id * 1000 + the trip's number of the day; every third trip is low-floor.
CREATE TABLE jarat (id INTEGER PRIMARY KEY, id_nyomvonal INTEGER NOT NULL REFERENCES nyomvonal (id), indulas TEXT NOT NULL,
 alacsony_padlos INTEGER NOT NULL);
INSERT INTO jarat
WITH RECURSIVE m(id_nyomvonal, elso, db, kovetes) AS (VALUES
 (11, '05:00', 54, 20), (12, '05:10', 54, 20), (13, '23:00', 2, 20),
 (31, '05:15', 36, 30), (32, '05:30', 36, 30), (101, '05:40', 35, 30)),
t(id_nyomvonal, n) AS (SELECT id_nyomvonal, 0 FROM m
 UNION ALL SELECT t.id_nyomvonal, t.n + 1 FROM t JOIN m ON m.id_nyomvonal = t.id_nyomvonal WHERE t.n + 1 < m.db)
SELECT t.id_nyomvonal * 1000 + t.n, t.id_nyomvonal, time(m.elso, (t.n * m.kovetes) || ' minutes'), t.n % 3 = 0
FROM t JOIN m ON m.id_nyomvonal = t.id_nyomvonal;

-- Points of interest near the centre, among them the four kinds of sales point.
CREATE TABLE poi (id INTEGER PRIMARY KEY, poi_tipus_id INTEGER NOT NULL REFERENCES poi_tipus (id), nev TEXT NOT NULL,
 latitude REAL NOT NULL, longitude REAL NOT NULL, iranyitoszam TEXT DEFAULT '4000', telepules_nev TEXT NOT NULL DEFAULT 'Mintaváros',
 kozterulet_nev TEXT NOT NULL, kozterulet_tipus TEXT, hazszam TEXT, emelet TEXT, ajto TEXT, leiras TEXT, nyitvatartas TEXT,
 webcim TEXT, telefonszamok TEXT, email TEXT, volan_id INTEGER NOT NULL DEFAULT 51);
INSERT INTO poi (id, poi_tipus_id, nev, latitude, longitude, kozterulet_nev, kozterulet_tipus, hazszam, emelet, leiras,
 nyitvatartas, webcim, telefonszamok, email) VALUES
(1001, 4, 'Ügyfélszolgálati iroda', 47.5320, 21.6275, 'Piac', 'utca', '12', 'földszint', '<p>Bérletek, jegyek, <b>ügyintézés</b>.</p>',
 'H-P 7:00-18:00', 'http://transit.example', '+36 1 000 0001', 'info@transit.example'),
(1002, 1, 'Jegy- és bérletpénztár, Főtér', 47.5312, 21.6262, 'Főtér', NULL, '1', NULL, '<p>Jegyek és bérletek.</p>',
 'H-P 6:00-19:00, Szo 8:00-12:00', NULL, '+36 1 000 0002', NULL),
(1003, 2, 'Bérletpénztár, Városháza', 47.5302, 21.6280, 'Városháza', 'tér', '3', NULL, '<p>Csak bérletek.</p>',
 'H-P 7:00-15:00', NULL, NULL, NULL),
(1004, 3, 'Trafik, Színház utca', 47.5325, 21.6258, 'Színház', 'utca', '5', NULL, '<p>Vonaljegyek.</p>',
 'H-V 6:00-22:00', NULL, NULL, NULL),
(1005, 8, 'Városi könyvtár', 47.5308, 21.6280, 'Városháza', 'tér', '8', NULL, '<p>Könyvtár és olvasóterem.</p>',
 'K-Szo 10:00-18:00', 'http://library.example', NULL, NULL),
(1006, 7, 'Turisztikai információ', 47.5318, 21.6285, 'Főtér', NULL, '4', NULL, '<p>Térképek, programok.</p>',
 'H-V 9:00-17:00', NULL, '+36 1 000 0006', NULL),
(1007, 5, 'Egyetem főépület', 47.5445, 21.6245, 'Egyetem', 'tér', '1', NULL, NULL, NULL, NULL, NULL, NULL),
(1008, 6, 'Sportuszoda', 47.5238, 21.6428, 'Stadion', 'út', '2', NULL, NULL, 'H-V 6:00-21:00', NULL, NULL, NULL),
(1009, 1, 'Jegy- és bérletpénztár, Vasútállomás', 47.5183, 21.6299, 'Állomás', 'tér', '1', NULL, '<p>Jegyek és bérletek.</p>',
 'H-V 5:00-21:00', NULL, NULL, NULL);

-- Data versions sent to the update check.
CREATE VIEW v_aktualis_verziok AS SELECT 1 AS id_network_version, 1 AS id_timetable_version, 1 AS id_structure_version;

-- Views of the content providers.
CREATE VIEW v_hely_tipusok AS SELECT id AS _id, nev, fajta, ikon, szulo_id FROM hely_tipus;
CREATE VIEW v_poi_tipusok AS SELECT id AS _id, nev, fajta, ikon FROM poi_tipus;
CREATE VIEW v_vonalak AS
SELECT v.id AS _id, v.nev AS vonal_nev, v.leiras AS vonal_leiras, v.volan_id, v.jarmu_tipus_id,
 CASE v.jarmu_tipus_id WHEN 1 THEN 'autóbusz' WHEN 2 THEN 'trolibusz' ELSE 'villamos' END AS jarmu_tipus_nev,
 (SELECT count(DISTINCT n.irany) FROM nyomvonal n WHERE n.id_vonal = v.id) AS irany
FROM vonal v;
CREATE VIEW v_megallok AS SELECT id AS _id, nev, latitude, longitude, id AS sorrend, volan_id, cim AS megnevezes FROM foldhely;
CREATE VIEW v_kocsiallasok AS
SELECT k.id AS _id, k.id_foldhely, f.nev AS foldhely_nev, k.longitude, k.latitude, NULL AS altitude, k.szam AS kocsiallas_szam,
 f.volan_id, k.irany
FROM kocsiallas k JOIN foldhely f ON f.id = k.id_foldhely;
-- Running times of a route (_id = route id, also the id_menetido of its trips).
CREATE VIEW v_menetido AS
SELECT nm.id_nyomvonal AS _id, nm.sorrend, nm.id_kocsiallas, nm.menetido AS menet_ido,
 (SELECT sum(x.menetido) FROM nyomvonal_megallo x WHERE x.id_nyomvonal = nm.id_nyomvonal AND x.sorrend <= nm.sorrend) AS osszegzett_menetido,
 v.volan_id
FROM nyomvonal_megallo nm JOIN nyomvonal n ON n.id = nm.id_nyomvonal JOIN vonal v ON v.id = n.id_vonal;
CREATE VIEW v_vonal_nyomvonal AS
SELECT n.id AS _id, v.nev AS vonal_nev, n.nev AS nyomvonal_nev, n.irany, CASE WHEN n.jelzes IS NULL THEN 1 ELSE 2 END AS id_tipus,
 v.jarmu_tipus_id AS id_jarmu_tipus, 1 AS id_varos, n.id AS nyomvonal_kod, v.volan_id
FROM nyomvonal n JOIN vonal v ON v.id = n.id_vonal;
-- The route shape runs through the stands of the route, one section per stand.
CREATE VIEW v_nyomvonal_koordinatak AS
SELECT CAST(m._id * 100 + m.sorrend AS INTEGER) AS _id, k.latitude, k.longitude, m.volan_id, m.sorrend AS szakasz_sorrend,
 1 AS szakasz_pont_sorrend, m._id AS id_nyomvonal
FROM v_menetido m JOIN kocsiallas k ON k.id = m.id_kocsiallas;
-- One row per trip and service day.
CREATE VIEW v_jaratok AS
SELECT j.id AS _id, n.nev AS jarat_nev, j.indulas, n.id AS id_menetido, n.nev AS nyomvonal_nev, NULL AS kozlekedesi_jel,
 n.id AS id_nyomvonal, c.volan_id, v.nev AS vonal_nev, c.datum, n.irany, n.jelzes, v.jarmu_tipus_id, j.alacsony_padlos
FROM jarat j JOIN nyomvonal n ON n.id = j.id_nyomvonal JOIN vonal v ON v.id = n.id_vonal JOIN naptar c ON c.volan_id = v.volan_id;
-- Stands of a trip; km is estimated from the running time at 24 km/h.
CREATE VIEW v_jarat_megallok AS
SELECT CAST(j.id * 100 + m.sorrend AS INTEGER) AS _id, j.id AS jarat_id, round(m.osszegzett_menetido * 0.4, 1) AS megallo_km,
 m.menet_ido AS menetido, (SELECT round(sum(x.menetido) * 0.4, 1) FROM nyomvonal_megallo x WHERE x.id_nyomvonal = j.id_nyomvonal) AS nyomvonal_km,
 f.nev AS foldhely_nev, m._id AS id_menetido, k.longitude, k.latitude, k.id AS id_kocsiallas, k.irany, m.sorrend, m.volan_id
FROM jarat j JOIN v_menetido m ON m._id = j.id_nyomvonal JOIN kocsiallas k ON k.id = m.id_kocsiallas
 JOIN foldhely f ON f.id = k.id_foldhely;
-- Near places: every stand (a station or a stop by its stop area) and every POI.
CREATE VIEW v_kozeli_hely_reszletek AS
SELECT k.id AS _id, k.id AS kocsiallas_id, k.szam AS kocsiallas_szam, f.nev AS hely_nev, f.hely_tipus_id, NULL AS poi_tipus_id,
 f.volan_id, k.latitude AS gps_latitude, k.longitude AS gps_longitude, NULL AS gps_altitude, NULL AS poi_nev,
 NULL AS iranyitoszam, NULL AS telepules_nev, NULL AS kozterulet_nev, NULL AS kozterulet_tipus, NULL AS hazszam, NULL AS emelet,
 NULL AS ajto, NULL AS leiras, NULL AS nyitvatartas, NULL AS webcim, NULL AS telefonszamok, NULL AS email
FROM kocsiallas k JOIN foldhely f ON f.id = k.id_foldhely
UNION ALL
SELECT id, NULL, NULL, nev, 3, poi_tipus_id, volan_id, latitude, longitude, NULL, nev, iranyitoszam, telepules_nev,
 kozterulet_nev, kozterulet_tipus, hazszam, emelet, ajto, leiras, nyitvatartas, webcim, telefonszamok, email
FROM poi;
-- Scheduled arrivals at the stands in the coming 24 hours, local time.
CREATE VIEW v_smartinfo_offline_alter AS
SELECT a.*, CAST(strftime('%s', a.menetrendi_erkezes) - strftime('%s', 'now', 'localtime') AS INTEGER) AS menetrendi_varakozas_masodperc,
 CAST((strftime('%s', a.menetrendi_erkezes) - strftime('%s', 'now', 'localtime')) / 60 AS INTEGER) AS menetrendi_varakozas_perc
FROM (SELECT CAST(j.id * 100 + m.sorrend AS INTEGER) AS _id, v.nev AS vonal_nev, n.nev AS nyomvonal_nev,
 datetime(c.datum || ' ' || j.indulas, m.osszegzett_menetido || ' minutes') AS menetrendi_erkezes, j.alacsony_padlos AS alacsony_tipus,
 v.jarmu_tipus_id, n.id AS nyomvonal_id, j.id AS jarat_id, NULL AS megalloban, f.nev || ', ' || k.irany AS megallo_nev,
 k.id AS kocsiallas_id, v.volan_id
 FROM jarat j JOIN nyomvonal n ON n.id = j.id_nyomvonal JOIN vonal v ON v.id = n.id_vonal
 JOIN v_menetido m ON m._id = n.id JOIN kocsiallas k ON k.id = m.id_kocsiallas JOIN foldhely f ON f.id = k.id_foldhely
 JOIN naptar c ON c.volan_id = v.volan_id
 WHERE c.datum BETWEEN date('now', 'localtime', '-1 day') AND date('now', 'localtime', '+1 day')) a
WHERE a.menetrendi_erkezes >= datetime('now', 'localtime') AND a.menetrendi_erkezes < datetime('now', 'localtime', '+1 day');

-- Tables of the raw arrivals query (SmartInfoLocalProvider): a journey pattern, service pattern,
-- timing pattern and route are all one nyomvonal; a point is a stand; one network, timetable,
-- schedule version and day type. They carry no column named like the query's output aliases.
CREATE VIEW network_versions AS
SELECT a.id_network_version, (SELECT min(datum) FROM naptar) AS validity_start, NULL AS validity_end FROM v_aktualis_verziok a;
CREATE VIEW timetable_versions AS SELECT id_timetable_version FROM v_aktualis_verziok;
CREATE VIEW lines AS SELECT v.nev AS name, a.id_network_version, v.jarmu_tipus_id AS id_vehicle_type FROM vonal v, v_aktualis_verziok a;
CREATE VIEW routes AS
SELECT n.id AS id_route, a.id_network_version, v.nev AS note, n.nev AS name
FROM nyomvonal n JOIN vonal v ON v.id = n.id_vonal, v_aktualis_verziok a;
CREATE VIEW journey_patterns AS
SELECT id AS id_journey_pattern, id AS id_route, id AS id_service_pattern, id AS id_timing_pattern FROM nyomvonal;
CREATE VIEW service_patterns AS SELECT id AS id_service_pattern, id AS ref_service_pattern_id FROM nyomvonal;
CREATE VIEW timing_patterns AS SELECT id AS id_timing_pattern FROM nyomvonal;
CREATE VIEW stop_points_in_service_patterns AS SELECT id_nyomvonal AS id_service_pattern, id_kocsiallas AS id_point FROM nyomvonal_megallo;
CREATE VIEW timing_points_in_timing_patterns AS
SELECT _id AS id_timing_pattern, id_kocsiallas AS id_point, osszegzett_menetido AS duration_from_start FROM v_menetido;
CREATE VIEW points AS
SELECT k.id AS id_point, f.nev AS name, k.id AS ref_point_id, a.id_network_version
FROM kocsiallas k JOIN foldhely f ON f.id = k.id_foldhely, v_aktualis_verziok a;
CREATE VIEW stop_points AS SELECT id AS id_point, irany AS note, szam AS number FROM kocsiallas;
CREATE VIEW timing_points AS SELECT id AS id_point FROM kocsiallas;
CREATE VIEW locations AS SELECT id AS id_point FROM kocsiallas;
CREATE VIEW vehicle_journeys AS
SELECT j.id_nyomvonal AS id_journey_pattern, j.indulas AS departure, j.id AS ref_vehicle_journey_id, v.volan_id AS id_operator,
 a.id_timetable_version, 1 AS id_day_type_basic
FROM jarat j JOIN nyomvonal n ON n.id = j.id_nyomvonal JOIN vonal v ON v.id = n.id_vonal, v_aktualis_verziok a;
CREATE VIEW big_mistake AS SELECT id AS ref_vehicle_journey_id, 1 AS ref_fordaverzio_id FROM jarat;
CREATE VIEW operating_days AS SELECT 1 AS ref_fordaverzio_id, datum AS id_operating_day, datum FROM naptar;
CREATE VIEW operating_day_types_basic AS SELECT datum AS id_operating_day, 1 AS id_day_type_basic FROM naptar;
