package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: a token naming a service the client is built with.
 */
public class Api
{
}
