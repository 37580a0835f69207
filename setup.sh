#!/usr/bin/env bash
# Installs what the build and the app need (aapt, Android's framework resources, MariaDB) when missing,
# starts MariaDB, creates the user appdata and loads src/main/sql/appdata.sql. It can be run again.
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v aapt >/dev/null || ! command -v mariadbd >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res mariadb-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    service mariadb start
fi

mariadb <<'SQL'
CREATE OR REPLACE USER 'appdata'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE OR REPLACE USER 'appdata'@'127.0.0.1' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT ALL PRIVILEGES ON appdata.* TO 'appdata'@'localhost';
GRANT ALL PRIVILEGES ON appdata.* TO 'appdata'@'127.0.0.1';
SQL
mariadb < src/main/sql/appdata.sql
echo "MariaDB is up: database appdata, table soft_shouji_xinxi"
