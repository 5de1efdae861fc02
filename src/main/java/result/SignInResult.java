package result;

/**
 * The outcome of a sign-in, handed to the sign-in client.
 */
public final class SignInResult {
}
