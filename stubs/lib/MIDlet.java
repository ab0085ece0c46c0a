/*
 * Stand-in for the phone's runtime MIDlet base class, which no registry serves: it adds nothing to
 * the MIDP MIDlet that MicroEmulator runs.
 */
package lib;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet {
}
