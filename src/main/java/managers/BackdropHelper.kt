package managers

import javax.inject.Inject

/** Injected into the movie screen (backdropHelper), which uses nothing of it. */
class BackdropHelper @Inject constructor()
