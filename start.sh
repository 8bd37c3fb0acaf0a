#!/usr/bin/env bash
# Starts the stand-in feed and session server, then the app in Robolectric (see README).
set -eu
cd "$(dirname "$0")"
java stubs/server/stubserver/FeedServer.java 8765 stubs/data &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
