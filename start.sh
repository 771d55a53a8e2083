#!/usr/bin/env bash
# Builds the plugin, then starts a host's stand-in from stubs/ with the plugin jar, as a console that
# runs the lines of standard input. Each host works in run/<host>/, which is kept between runs.
#   bash start.sh bukkit [v1_8_R3|v1_9_R1|v1_10_R1|v1_11_R1|v1_12_R1|v1_13_R1|v1_13_R2] [novault|noprovider] [papi]
#   bash start.sh bungee [server ...]
# JVM options, such as -Dtitlewelcomemsg.update-url=..., go in JAVA_OPTS.
set -e
cd "$(dirname "$0")"
case $1 in
    bukkit) main=stubs.BukkitHost ;;
    bungee) main=stubs.BungeeHost ;;
    *) echo "usage: bash start.sh bukkit|bungee [switches]" >&2; exit 2 ;;
esac
mvn -B -q package -DskipTests >&2
mkdir -p "run/$1"
cd "run/$1"
shift
exec java $JAVA_OPTS -cp "../../stubs/target/stubs-1.0.jar:../../stubs/target/lib/*" $main \
    ../../titlewelcomemessage/target/titlewelcomemessage-1.0.jar "$@"
