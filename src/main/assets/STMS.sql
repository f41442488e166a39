-- Schema of the app's local database. The build (build/resources.sh) runs this script into a new
-- SQLite file, target/assets/STMS.sqlite, the asset that DataBaseExistanceCheckDB copies on first
-- start. Version 7 is the version DataBaseExistanceCheckDB opens it at.
PRAGMA user_version = 7;
