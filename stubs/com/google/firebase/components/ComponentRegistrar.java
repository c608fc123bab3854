// Stand-in for Firebase's component registrar (com.google.firebase:firebase-components, not served here):
// lists the components a library contributes.
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List<?> getComponents();
}
