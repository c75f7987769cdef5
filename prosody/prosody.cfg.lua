-- The app's chat server: Debian's prosody, run from this folder by .ci/run and the start command
-- (`prosody -F --config prosody/prosody.cfg.lua`). Plain c2s on 127.0.0.1:5222, no TLS, in-band registration
-- on: the app creates its XMPP account at login.
run_as_root = true
data_path = "prosody/data" -- relative to the folder prosody runs in: the repo root (start-servers)
log = { info = "*console" }

modules_enabled = { "roster", "saslauth", "disco", "register", "ping", "offline", "presence", "message", "iq" }
modules_disabled = { "s2s", "tls" }
authentication = "internal_plain"
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
legacy_ssl_ports = { }
s2s_ports = { }

VirtualHost "chat.service.example"
