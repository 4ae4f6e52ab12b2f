package com.ralvitia.numero;

public final class BuildConfig
{
}
