package atd.challenge;

/** The challenge result a failure belongs to; SecretData hands it on to SdkException. */
public interface ChallengeResult {
}
