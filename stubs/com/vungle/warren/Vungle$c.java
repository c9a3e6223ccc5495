/*
 * Holds a consent choice, its message version and a repository in final fields. The constructor
 * sets them once, and they are read back when consent is saved.
 */
package com.vungle.warren;

import c.k.a.reporting.Repository;

/**
 * Stand-in for the Vungle ad SDK's consent listener: it holds the consent choice, its message
 * version and the Repository that ConsentSaveTask stores them in.
 */
public class Vungle$c implements Repository.ConsentListener {
    public final Vungle.Consent val$a;
    public final String val$b;
    public final Repository val$c;

    public Vungle$c(Vungle.Consent consent, String messageVersion, Repository repository) {
        this.val$a = consent;
        this.val$b = messageVersion;
        this.val$c = repository;
    }
}
