package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: a token naming an access scope the client asks for.
 */
public class Scope
{
}
