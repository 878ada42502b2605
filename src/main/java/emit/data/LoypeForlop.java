/*
 * Parses a text course description and appends the result to this list of template controls
 * (MalPost). Plain codes become single controls, and an s before one, as toString writes it,
 * makes it a start control. A parenthesised group becomes one start control with alternatives. A
 * g-prefixed token opens a fork (GaffelStart), whose branches are read until its closing
 * parenthesis. A malformed or non-numeric code throws, possibly after some entries were already
 * added.
 */
package emit.data;

import emit.io.StringReader;

import java.util.Vector;

public class LoypeForlop extends Vector {
/**
 * Lists the controls separated by spaces, with a trailing space.
 */
public String toString() {
    String s = "";
    for (int i=0; i<size(); i++) {
        MalPost m = (MalPost)elementAt(i);
        s+=m.toString() + " ";
    }
    return s;
}
/**
 * Starts with room for 30 controls.
 */
public LoypeForlop(){
    super(30);
}
public void setLoypeKoder(String s) throws Exception {
    boolean iGaffel = false;
    boolean iForlop = false;

    boolean iStartPost = false;
    
    boolean iEller = false;


    StringReader reader = new StringReader(s);

    String token;
    while ((token = reader.readToken()) != null) {
        // An s prefix sets iStartPost for the control that follows, in the rest of the token or,
        // for a bare s, in the next token.
        if (token.startsWith("s")) {
            iStartPost = true;
            token = token.substring(1);
            if (token.length() == 0)
                continue;
        }
        if (token.startsWith("g") || token.startsWith("G")) { //gaffel
            token = token.substring(1);
            int i = token.indexOf('(');
            int kode;
            // The fork's own code sits directly after g and may be followed straight away by the
            // opening parenthesis, as in g5(31.
            if (i==-1)
                kode = Integer.parseInt(token);
            else {
                kode = Integer.parseInt(token.substring(0,i));
                token = token.substring(i);
                System.out.println("Token ble "+token);
            }

            GaffelStart gaffel = new GaffelStart(Loep.malPostBank, kode);
            while (true) {
            // The first opening parenthesis enters the fork; a second one, before the fork is
            // closed, enters a branch.
            if (token != null && token.startsWith("(")) { //et nytt start token
                    if (token.equals("("))
                        token = reader.readToken();
                    else
                        token = token.substring(1);
                    if (iGaffel == true)
                        iForlop = true;
                    else
                        iGaffel = true;
                    if (token == null)
                        break;
                }
                else if (token != null) { //vanlig token
                    if (token.equals(")")) {
                        // A closing parenthesis ends the current branch if one is open, and the
                        // next token is read; otherwise it ends the fork and the loop.
                        if (iForlop) {
                            iForlop = false;
                            token = reader.readToken(); }
                        else if (iGaffel) {
                            iGaffel = false;
                            break; }
                        else
                            throw new Exception("Feil gafflingsformat begynte på g");
                    }
                    else if (token.endsWith(")")) {
                        // A code with its closing parenthesis attached is added first, then
                        // handled as a separate ")" on the next pass; e.g. g5(31 32) passes 31 and
                        // 32 to addNyttForlop and then closes the fork.
                        token = token.substring(0, token.length()-1);
                        if (iForlop)
                            gaffel.addISisteForlop(Integer.parseInt(token));
                        else if (iGaffel)
                            gaffel.addNyttForlop(Integer.parseInt(token));

                        token = ")";
                    }
                    else if (token.equals("||")) {
                        token = reader.readToken();
                    }
                    else {
                        try {
                            // Inside a branch, codes extend the latest branch; at fork level, each
                            // code starts a new branch.
                            if (iForlop)
                                gaffel.addISisteForlop(Integer.parseInt(token));
                            else if (iGaffel)
                                gaffel.addNyttForlop(Integer.parseInt(token));
                            else throw new Exception("Feil gafflingsformat begynte på g");
                        } catch (NumberFormatException e) {
                            throw e;
                        }

                        token = reader.readToken();
                    }
                }
                else break;
            }
            add(gaffel);
            continue;
        }
        else if (token.startsWith("(")) {
            if (token.equals("("))
                token = reader.readToken();
            else
                token = token.substring(1);

            MalPost m=null;
            boolean slutt = false;
            while (token != null) {
                if (token.equals(")"))
                    break;
                // A code with its closing parenthesis attached is taken as any other code, and
                // the group ends after it.
                if (token.endsWith(")")) {
                    token = token.substring(0, token.length()-1);
                    slutt = true;
                }
                else if (token.equals("||")) {
                    token = reader.readToken();
                    iEller = true;
                    continue;
                }
                int kode = Integer.parseInt(token);
                // The first code fetches its template control from Loep and marks it as a start
                // control; codes after || are added to it as alternatives, so (31 || 32) yields
                // one start control holding 31 and 32.
                if (!iEller) {
                    m = Loep.getMalPost(kode);
                    m.setSomStartPost(true);
                }
                else
                    m.add(kode);
                System.out.println("added"+token);
                if (slutt)
                    break;

                token = reader.readToken();
            }
            // The flags are reset so the next group starts fresh.
            iStartPost = false;
            iEller = false;
            add(m);
            continue;

        }

        /* Ordinær kode */
        else {
            int kode = Integer.parseInt(token);
            // Codes of 255 or more are rejected.
            if (kode>=255)
                throw new Exception("Kode over 255 "+kode);

            MalPost m = new MalPost(kode);
            m.setSomStartPost(iStartPost);
            iStartPost = false;
            addElement(m);
        }
    }
}
}
