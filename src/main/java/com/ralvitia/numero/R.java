package com.ralvitia.numero;

public final class R {}
