-- Tables of the database named in database.properties (wf.database.DatabaseStore).
-- One row per record of a day file: datum = day, zeit = second of the day.
CREATE TABLE IF NOT EXISTS messwerte (
	datum DATE NOT NULL,
	zeit INT NOT NULL,
	verbrauch DOUBLE,
	din INT,
	dout INT,
	ae1 INT,
	ae2 INT,
	ae3 INT,
	ae4 INT,
	KEY (datum)
);
-- One row per module of a record: status = the module's flag byte.
CREATE TABLE IF NOT EXISTS modulwerte (
	datum DATE NOT NULL,
	zeit INT NOT NULL,
	nummer INT NOT NULL,
	status INT,
	ae1 INT,
	ae2 INT,
	KEY (datum)
);
